/*
 * Binds the layout_chat_recording layout, whose LinearLayout root also serves as the recording
 * container. The binding holds cancel and stop image views, two text indicators, an indicator
 * container and a Lottie recording animation. inflate creates the tree and delegates to bind. bind
 * resolves each child by id and throws, naming the first one it cannot find, so a returned binding
 * has no null fields.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class LayoutChatRecordingBinding implements ViewBinding {

  /**
   * Same object as recordingContainer; getRoot and that field both return it.
   */
  @NonNull private final LinearLayout rootView;

  @NonNull public final AppCompatImageView cancel;

  @NonNull public final TextView indicator;

  @NonNull public final LinearLayout indicatorContainer;

  @NonNull public final TextView recCountdownIndicator;

  /**
   * Not looked up by id: bind assigns the root view itself, so this field can never be missing on
   * its own.
   */
  @NonNull public final LinearLayout recordingContainer;

  /**
   * Declared as a Lottie animation view, so the recording_indicator element in the layout must be
   * of that class.
   */
  @NonNull public final LottieAnimationView recordingIndicator;

  @NonNull public final AppCompatImageView stop;

  private LayoutChatRecordingBinding(
      @NonNull LinearLayout rootView,
      @NonNull AppCompatImageView cancel,
      @NonNull TextView indicator,
      @NonNull LinearLayout indicatorContainer,
      @NonNull TextView recCountdownIndicator,
      @NonNull LinearLayout recordingContainer,
      @NonNull LottieAnimationView recordingIndicator,
      @NonNull AppCompatImageView stop) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.indicator = indicator;
    this.indicatorContainer = indicatorContainer;
    this.recCountdownIndicator = recCountdownIndicator;
    this.recordingContainer = recordingContainer;
    this.recordingIndicator = recordingIndicator;
    this.stop = stop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutChatRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatRecordingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds to parent only when asked. Passing true with a null
    // parent throws NullPointerException from addView.
    View root = inflater.inflate(LayoutIds.layout_chat_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatRecordingBinding bind(@NonNull View rootView) {
    // When a child is missing, id holds its resource id for the exception below.
    int id;
    missingId:
    {
      // Lookups follow field order. For example, if indicator and stop are both absent, the
      // message names indicator.
      id = ViewIds.cancel;
      AppCompatImageView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = ViewIds.indicator;
      TextView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = ViewIds.indicator_container;
      LinearLayout indicatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (indicatorContainer == null) {
        break missingId;
      }

      id = ViewIds.rec_countdown_indicator;
      TextView recCountdownIndicator = ViewBindings.findChildViewById(rootView, id);
      if (recCountdownIndicator == null) {
        break missingId;
      }

      // The root view itself is the recording container.
      LinearLayout recordingContainer = (LinearLayout) rootView;

      // The root assignment above involves no lookup, so id still holds rec_countdown_indicator
      // until this line updates it.
      id = ViewIds.recording_indicator;
      LottieAnimationView recordingIndicator = ViewBindings.findChildViewById(rootView, id);
      if (recordingIndicator == null) {
        break missingId;
      }

      id = ViewIds.stop;
      AppCompatImageView stop = ViewBindings.findChildViewById(rootView, id);
      if (stop == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as recordingContainer, after a cast
      // that requires the layout's root element to be a LinearLayout.
      return new LayoutChatRecordingBinding((LinearLayout) rootView, cancel, indicator,
          indicatorContainer, recCountdownIndicator, recordingContainer, recordingIndicator, stop);
    }
    // Only reached via a break, with id set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
