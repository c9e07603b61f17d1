/*
 * Holds typed references to the recording panel of extensive speak practice: a ConstraintLayout
 * root with a countdown text, a stop image, a wave container and a Lottie wave animation below it.
 * Both inflate methods end in bind, which looks up the four children in a fixed order and throws
 * NullPointerException with the resource name of the first one missing. The root also serves as
 * animContainer.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.practice.widget.SpeakCountDownTextView;

public final class LayoutExtensiveSpeakRecordingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind casts the root rather than looking up a child with this name.
   */
  @NonNull
  public final ConstraintLayout animContainer;

  @NonNull
  public final SpeakCountDownTextView countDown;

  @NonNull
  public final AppCompatImageView ivStop;

  @NonNull
  public final LinearLayout llWave;

  @NonNull
  public final LottieAnimationView waveLine;

  private LayoutExtensiveSpeakRecordingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout animContainer, @NonNull SpeakCountDownTextView countDown,
      @NonNull AppCompatImageView ivStop, @NonNull LinearLayout llWave,
      @NonNull LottieAnimationView waveLine) {
    this.rootView = rootView;
    this.animContainer = animContainer;
    this.countDown = countDown;
    this.ivStop = ivStop;
    this.llWave = llWave;
    this.waveLine = waveLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtensiveSpeakRecordingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExtensiveSpeakRecordingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root comes back and parent only contributes layout
    // params; attaching, if asked for, happens in the next step.
    View root = inflater.inflate(R.layout.layout_extensive_speak_recording, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExtensiveSpeakRecordingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Cast before any lookup, so a root of another type throws ClassCastException before any
      // missing child is reported.
      ConstraintLayout animContainer = (ConstraintLayout) rootView;

      id = R.id.count_down;
      // findChildViewById searches below rootView, not rootView itself, and casts its result
      // unchecked, so a view of another type under count_down throws ClassCastException here.
      SpeakCountDownTextView countDown = ViewBindings.findChildViewById(rootView, id);
      if (countDown == null) {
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

      id = R.id.wave_line;
      LottieAnimationView waveLine = ViewBindings.findChildViewById(rootView, id);
      if (waveLine == null) {
        break missingId;
      }

      return new LayoutExtensiveSpeakRecordingBinding((ConstraintLayout) rootView, animContainer,
          countDown, ivStop, llWave, waveLine);
    }
    // id keeps the value set just before the failed lookup; if only ll_wave is missing, count_down
    // and iv_stop pass and the message ends with the resource name of R.id.ll_wave.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
