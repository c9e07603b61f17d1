/*
 * Binds the paragraph practice layout to typed fields so callers reach each child view without
 * doing their own lookups. A caller either uses one of the two inflate methods, which both end in
 * bind, or passes an already inflated root straight to bind. bind resolves every required child by
 * ID in a fixed order and builds the object only when all of them are present. The first absent
 * view stops it with a NullPointerException that names that view. All fields are final and set
 * once by the private constructor, so each binding describes exactly one view tree.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.solvilix.lib.texas.renderer.ui.text.ParagraphView;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.practice.widget.SpeakCountDownTextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentParagraphPracticeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final LottieAnimationView animationRecording;

  @NonNull
  public final LinearLayoutCompat bottomBtns;

  @NonNull
  public final ConstraintLayout ctBottomBtns;

  @NonNull
  public final ConstraintLayout ctRecording;

  @NonNull
  public final TextView leftBtn;

  @NonNull
  public final LinearLayoutCompat llAudioBtns;

  @NonNull
  public final LinearLayoutCompat llRecording;

  @NonNull
  public final TextView rightBtn;

  /**
   * Same instance as rootView_. It is obtained by casting the root rather than by a lookup,
   * because the child search used in bind never inspects the root itself.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ParagraphView sentence;

  @NonNull
  public final SpeakCountDownTextView tvCountDown;

  @NonNull
  public final TextView tvMicrophone;

  @NonNull
  public final TextView tvMy;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvTranslate;

  @NonNull
  public final AppCompatTextView tvUnknownGuide;

  @NonNull
  public final FrameLayout unknownGuide;

  /**
   * Private, so instances come only from bind, which has already checked that every argument is
   * non-null.
   */
  private FragmentParagraphPracticeBinding(@NonNull ConstraintLayout rootView_,
      @NonNull LottieAnimationView animationRecording, @NonNull LinearLayoutCompat bottomBtns,
      @NonNull ConstraintLayout ctBottomBtns, @NonNull ConstraintLayout ctRecording,
      @NonNull TextView leftBtn, @NonNull LinearLayoutCompat llAudioBtns,
      @NonNull LinearLayoutCompat llRecording, @NonNull TextView rightBtn,
      @NonNull ConstraintLayout rootView, @NonNull ParagraphView sentence,
      @NonNull SpeakCountDownTextView tvCountDown, @NonNull TextView tvMicrophone,
      @NonNull TextView tvMy, @NonNull TextView tvScore, @NonNull TextView tvTranslate,
      @NonNull AppCompatTextView tvUnknownGuide, @NonNull FrameLayout unknownGuide) {
    this.rootView_ = rootView_;
    this.animationRecording = animationRecording;
    this.bottomBtns = bottomBtns;
    this.ctBottomBtns = ctBottomBtns;
    this.ctRecording = ctRecording;
    this.leftBtn = leftBtn;
    this.llAudioBtns = llAudioBtns;
    this.llRecording = llRecording;
    this.rightBtn = rightBtn;
    this.rootView = rootView;
    this.sentence = sentence;
    this.tvCountDown = tvCountDown;
    this.tvMicrophone = tvMicrophone;
    this.tvMy = tvMy;
    this.tvScore = tvScore;
    this.tvTranslate = tvTranslate;
    this.tvUnknownGuide = tvUnknownGuide;
    this.unknownGuide = unknownGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentParagraphPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is
    // attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentParagraphPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when attaching, so the inflater returns this layout's own
    // root, which is what bind needs. The parent, when given, is still used to build the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_paragraph_practice, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentParagraphPracticeBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, then breaks out of this block if the view is
    // absent. After a break, id therefore still names the failed lookup. Reaching the end of the
    // block means every view was found. Because lookups run in this order, if both tv_my and
    // tv_score are missing, only tv_my is reported.
    missingId: {
      id = R.id.animation_recording;
      // findChildViewById searches only the root's descendants. A view found under this ID but of
      // a different type fails the cast with a ClassCastException, not the missing-view error.
      LottieAnimationView animationRecording = (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animationRecording == null) {
        break missingId;
      }

      id = R.id.bottom_btns;
      LinearLayoutCompat bottomBtns = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (bottomBtns == null) {
        break missingId;
      }

      id = R.id.ct_bottom_btns;
      ConstraintLayout ctBottomBtns = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (ctBottomBtns == null) {
        break missingId;
      }

      id = R.id.ct_recording;
      ConstraintLayout ctRecording = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (ctRecording == null) {
        break missingId;
      }

      id = R.id.left_btn;
      TextView leftBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (leftBtn == null) {
        break missingId;
      }

      id = R.id.ll_audio_btns;
      LinearLayoutCompat llAudioBtns = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llAudioBtns == null) {
        break missingId;
      }

      id = R.id.ll_recording;
      LinearLayoutCompat llRecording = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
      if (llRecording == null) {
        break missingId;
      }

      id = R.id.right_btn;
      TextView rightBtn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (rightBtn == null) {
        break missingId;
      }

      // The root is itself the ConstraintLayout exposed as rootView, so it is cast here instead of
      // looked up. A root of another type throws ClassCastException before the remaining lookups
      // run.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.sentence;
      ParagraphView sentence = (ParagraphView) ViewBindings.findChildViewById(rootView, id);
      if (sentence == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      SpeakCountDownTextView tvCountDown = (SpeakCountDownTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_microphone;
      TextView tvMicrophone = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMicrophone == null) {
        break missingId;
      }

      id = R.id.tv_my;
      TextView tvMy = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMy == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tv_translate;
      TextView tvTranslate = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate == null) {
        break missingId;
      }

      id = R.id.tv_unknown_guide;
      AppCompatTextView tvUnknownGuide = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (tvUnknownGuide == null) {
        break missingId;
      }

      id = R.id.unknown_guide;
      FrameLayout unknownGuide = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (unknownGuide == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as the public rootView.
      return new FragmentParagraphPracticeBinding((ConstraintLayout) rootView, animationRecording,
          bottomBtns, ctBottomBtns, ctRecording, leftBtn, llAudioBtns, llRecording, rightBtn,
          rootContainer, sentence, tvCountDown, tvMicrophone, tvMy, tvScore, tvTranslate,
          tvUnknownGuide, unknownGuide);
    }
    // Turns the failing numeric ID into its resource name, for example package:id/tv_score when
    // the score text is missing, so the exception names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
