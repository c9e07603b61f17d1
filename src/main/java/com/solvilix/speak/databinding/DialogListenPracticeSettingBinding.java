/*
 * Gives typed access to the views of the dialog_listen_practice_setting layout: a LinearLayout
 * root holding three SwitchCompat toggles, the auto hide container, a report text and two label
 * texts. Instances come only from bind, reached directly or through either inflate overload. bind
 * resolves the seven ids one after another and either returns a binding whose every field is
 * non-null or throws naming the first id it could not find. Fields are final and set once in the
 * private constructor.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DialogListenPracticeSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerAutoHide;

  @NonNull
  public final TextView report;

  @NonNull
  public final SwitchCompat switchHide;

  @NonNull
  public final SwitchCompat switchNext;

  @NonNull
  public final SwitchCompat switchNextAudio;

  @NonNull
  public final TextView tvAutoNext;

  @NonNull
  public final TextView tvNextAudio;

  private DialogListenPracticeSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerAutoHide, @NonNull TextView report,
      @NonNull SwitchCompat switchHide, @NonNull SwitchCompat switchNext,
      @NonNull SwitchCompat switchNextAudio, @NonNull TextView tvAutoNext,
      @NonNull TextView tvNextAudio) {
    this.rootView = rootView;
    this.containerAutoHide = containerAutoHide;
    this.report = report;
    this.switchHide = switchHide;
    this.switchNext = switchNext;
    this.switchNextAudio = switchNextAudio;
    this.tvAutoNext = tvAutoNext;
    this.tvNextAudio = tvNextAudio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogListenPracticeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument overload inflates with no parent, so the root gets no layout params from a
    // container and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogListenPracticeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always runs with attachToRoot false, so bind receives the layout's own root rather
    // than parent. When attachToParent is true the root is added afterwards, which requires parent
    // to be non-null.
    View root = inflater.inflate(R.layout.dialog_listen_practice_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogListenPracticeSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.container_auto_hide;
      // Each cast assumes the view under that id has the declared type. A view of another class
      // with the same id passes the null check but fails with ClassCastException.
      LinearLayout containerAutoHide = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (containerAutoHide == null) {
        break missingId;
      }

      id = R.id.report;
      TextView report = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (report == null) {
        break missingId;
      }

      id = R.id.switch_hide;
      SwitchCompat switchHide = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (switchHide == null) {
        break missingId;
      }

      id = R.id.switch_next;
      SwitchCompat switchNext = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (switchNext == null) {
        break missingId;
      }

      id = R.id.switch_next_audio;
      SwitchCompat switchNextAudio = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (switchNextAudio == null) {
        break missingId;
      }

      id = R.id.tv_auto_next;
      TextView tvAutoNext = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvAutoNext == null) {
        break missingId;
      }

      id = R.id.tv_next_audio;
      TextView tvNextAudio = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvNextAudio == null) {
        break missingId;
      }

      // All seven lookups succeeded at this point. The root cast requires the layout's top element
      // to be a LinearLayout.
      return new DialogListenPracticeSettingBinding((LinearLayout) rootView, containerAutoHide,
          report, switchHide, switchNext, switchNextAudio, tvAutoNext, tvNextAudio);
    }
    // id now holds the first failing lookup. If switch_next is missing, switch_next_audio and the
    // later ids are never checked, and the message names switch_next.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
