/*
 * Holds typed references to the views of the fragment_listen_scratch_practice layout, whose root
 * is an IndicatorWrapper. inflate builds the tree and hands the root to bind. bind looks up twelve
 * required children by id in field order and stops at the first absent one, throwing with its
 * resource name. Only when every lookup succeeds does it call the private constructor. The
 * ProgressIndicator and ScratchView types come from the extensive practice widget package.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.practice.widget.ProgressIndicator;
import com.solvilix.speak.learning.extensive.practice.widget.ScratchView;

public final class FragmentListenScratchPracticeBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind stores this same object in indicatorWrapper as well.
   */
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final ImageView cbLike;

  /**
   * Same instance as the root: bind casts rootView instead of searching for a child with an id.
   */
  @NonNull
  public final IndicatorWrapper indicatorWrapper;

  @NonNull
  public final ImageView ivGreat;

  @NonNull
  public final ImageView ivKnow;

  @NonNull
  public final ImageView ivScore;

  @NonNull
  public final ProgressIndicator progressIndicator;

  /**
   * Declared as a plain View, so a view of any class under repeat_count_split satisfies the
   * lookup.
   */
  @NonNull
  public final View repeatCountSplit;

  @NonNull
  public final ScratchView scratch;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout settingWrapper;

  @NonNull
  public final TextView tvRepeatCount;

  @NonNull
  public final TextView tvSpeedRate;

  @NonNull
  public final TextView tvTranslate;

  /**
   * Private, so only bind creates instances, after every lookup has produced a non-null view; the
   * non-null field annotations rely on that.
   */
  private FragmentListenScratchPracticeBinding(@NonNull IndicatorWrapper rootView,
      @NonNull ImageView cbLike, @NonNull IndicatorWrapper indicatorWrapper,
      @NonNull ImageView ivGreat, @NonNull ImageView ivKnow, @NonNull ImageView ivScore,
      @NonNull ProgressIndicator progressIndicator, @NonNull View repeatCountSplit,
      @NonNull ScratchView scratch, @NonNull ScrollView scrollView,
      @NonNull LinearLayout settingWrapper, @NonNull TextView tvRepeatCount,
      @NonNull TextView tvSpeedRate, @NonNull TextView tvTranslate) {
    this.rootView = rootView;
    this.cbLike = cbLike;
    this.indicatorWrapper = indicatorWrapper;
    this.ivGreat = ivGreat;
    this.ivKnow = ivKnow;
    this.ivScore = ivScore;
    this.progressIndicator = progressIndicator;
    this.repeatCountSplit = repeatCountSplit;
    this.scratch = scratch;
    this.scrollView = scrollView;
    this.settingWrapper = settingWrapper;
    this.tvRepeatCount = tvRepeatCount;
    this.tvSpeedRate = tvSpeedRate;
    this.tvTranslate = tvTranslate;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListenScratchPracticeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot create layout params from a container, so the root's
    // layout_ attributes in the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListenScratchPracticeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root, not the parent;
    // attaching afterwards by hand keeps bind working on the IndicatorWrapper.
    View root = inflater.inflate(R.layout.fragment_listen_scratch_practice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListenScratchPracticeBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // Breaking out of this block skips the constructor, so no binding exists with a null field.
    missingId: {
      id = R.id.cb_like;
      ImageView cbLike = ViewBindings.findChildViewById(rootView, id);
      if (cbLike == null) {
        break missingId;
      }

      // The root gets no id check; if the layout's root is not an IndicatorWrapper, this cast
      // throws ClassCastException rather than the missing-view exception.
      IndicatorWrapper indicatorWrapper = (IndicatorWrapper) rootView;

      id = R.id.iv_great;
      ImageView ivGreat = ViewBindings.findChildViewById(rootView, id);
      if (ivGreat == null) {
        break missingId;
      }

      id = R.id.iv_know;
      ImageView ivKnow = ViewBindings.findChildViewById(rootView, id);
      if (ivKnow == null) {
        break missingId;
      }

      id = R.id.iv_score;
      ImageView ivScore = ViewBindings.findChildViewById(rootView, id);
      if (ivScore == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.repeat_count_split;
      View repeatCountSplit = ViewBindings.findChildViewById(rootView, id);
      if (repeatCountSplit == null) {
        break missingId;
      }

      id = R.id.scratch;
      // The generic lookup casts to ScratchView at this assignment, so a view of another class
      // under R.id.scratch throws ClassCastException before the null check.
      ScratchView scratch = ViewBindings.findChildViewById(rootView, id);
      if (scratch == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.setting_wrapper;
      LinearLayout settingWrapper = ViewBindings.findChildViewById(rootView, id);
      if (settingWrapper == null) {
        break missingId;
      }

      id = R.id.tv_repeat_count;
      TextView tvRepeatCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRepeatCount == null) {
        break missingId;
      }

      id = R.id.tv_speed_rate;
      TextView tvSpeedRate = ViewBindings.findChildViewById(rootView, id);
      if (tvSpeedRate == null) {
        break missingId;
      }

      id = R.id.tv_translate;
      TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslate == null) {
        break missingId;
      }

      return new FragmentListenScratchPracticeBinding((IndicatorWrapper) rootView, cbLike,
          indicatorWrapper, ivGreat, ivKnow, ivScore, progressIndicator, repeatCountSplit, scratch,
          scrollView, settingWrapper, tvRepeatCount, tvSpeedRate, tvTranslate);
    }
    // For example, if cb_like through progress_indicator are found but repeat_count_split is not,
    // id still holds R.id.repeat_count_split and the message ends with its full resource name,
    // package:id/repeat_count_split.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
