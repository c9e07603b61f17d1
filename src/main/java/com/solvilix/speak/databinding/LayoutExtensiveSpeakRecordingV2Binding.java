/*
 * Holds typed references to the V2 recording panel: a ConstraintLayout root that also serves as
 * animContainer, with indicator, recording, recognizing and stop views, a wave container, a hint
 * text and a Lottie wave animation below it. Both inflate methods end in bind. bind looks up eight
 * children in a fixed order, stops at the first null result and throws NullPointerException naming
 * that ID's resource. It builds the instance only after all lookups succeed.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.solvilix.speak.R;

public final class LayoutExtensiveSpeakRecordingV2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, taken by casting the root in bind instead of by ID lookup.
   */
  @NonNull
  public final ConstraintLayout animContainer;

  @NonNull
  public final LinearLayout containerIndicator;

  /**
   * A ConstraintLayout found under the root by its own ID; it is distinct from rootView and
   * animContainer.
   */
  @NonNull
  public final ConstraintLayout containerRecording;

  @NonNull
  public final TextView indicator;

  @NonNull
  public final AppCompatImageView ivRecognizing;

  @NonNull
  public final AppCompatImageView ivStop;

  @NonNull
  public final LinearLayout llWave;

  @NonNull
  public final TextView tvRecordingHint;

  @NonNull
  public final LottieAnimationView waveLine;

  private LayoutExtensiveSpeakRecordingV2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout animContainer, @NonNull LinearLayout containerIndicator,
      @NonNull ConstraintLayout containerRecording, @NonNull TextView indicator,
      @NonNull AppCompatImageView ivRecognizing, @NonNull AppCompatImageView ivStop,
      @NonNull LinearLayout llWave, @NonNull TextView tvRecordingHint,
      @NonNull LottieAnimationView waveLine) {
    this.rootView = rootView;
    this.animContainer = animContainer;
    this.containerIndicator = containerIndicator;
    this.containerRecording = containerRecording;
    this.indicator = indicator;
    this.ivRecognizing = ivRecognizing;
    this.ivStop = ivStop;
    this.llWave = llWave;
    this.tvRecordingHint = tvRecordingHint;
    this.waveLine = waveLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtensiveSpeakRecordingV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExtensiveSpeakRecordingV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root itself, which bind needs; with
    // true the parent would come back and the casts in bind would apply to the wrong view.
    View root = inflater.inflate(R.layout.layout_extensive_speak_recording_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExtensiveSpeakRecordingV2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // The cast comes first, so a root that is not a ConstraintLayout fails with
      // ClassCastException before any child is looked up.
      ConstraintLayout animContainer = (ConstraintLayout) rootView;

      id = R.id.container_indicator;
      // findChildViewById searches the views below rootView and returns them through an unchecked
      // generic cast, so a wrong view type under an ID throws ClassCastException at the assignment
      // rather than reaching the missing-ID path.
      LinearLayout containerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (containerIndicator == null) {
        break missingId;
      }

      id = R.id.container_recording;
      ConstraintLayout containerRecording = ViewBindings.findChildViewById(rootView, id);
      if (containerRecording == null) {
        break missingId;
      }

      id = R.id.indicator;
      TextView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so when several views are missing only the first is
      // reported; with both iv_recognizing and tv_recording_hint absent, the message names
      // iv_recognizing.
      id = R.id.iv_recognizing;
      AppCompatImageView ivRecognizing = ViewBindings.findChildViewById(rootView, id);
      if (ivRecognizing == null) {
        break missingId;
      }

      id = R.id.iv_stop;
      AppCompatImageView ivStop = ViewBindings.findChildViewById(rootView, id);
      if (ivStop == null) {
        break missingId;
      }

      id = R.id.ll_wave;
      LinearLayout llWave = ViewBindings.findChildViewById(rootView, id);
      if (llWave == null) {
        break missingId;
      }

      id = R.id.tv_recording_hint;
      TextView tvRecordingHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordingHint == null) {
        break missingId;
      }

      id = R.id.wave_line;
      LottieAnimationView waveLine = ViewBindings.findChildViewById(rootView, id);
      if (waveLine == null) {
        break missingId;
      }

      return new LayoutExtensiveSpeakRecordingV2Binding((ConstraintLayout) rootView, animContainer,
          containerIndicator, containerRecording, indicator, ivRecognizing, ivStop, llWave,
          tvRecordingHint, waveLine);
    }
    // id was reassigned before each lookup and not after, so it holds the ID whose lookup returned
    // null; getResourceName turns it into a readable name of the form package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
