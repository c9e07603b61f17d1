/*
 * Holds typed references to the views of the fragment_listen_scratch_practice_v2 layout, whose
 * root is an IndicatorWrapper. Both inflate methods create the tree and call bind. bind checks
 * twelve required child ids in field order, throws with the resource name of the first that is
 * absent, and otherwise calls the private constructor. Callers get a binding only when the layout
 * has every view, and each view has the expected class.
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

public final class FragmentListenScratchPracticeV2Binding implements ViewBinding {
  /**
   * getRoot returns this; bind passes the same object for indicatorWrapper, so the two fields
   * always refer to one view.
   */
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final ImageView cbLike;

  /**
   * Not found by id: bind takes it from the root view by a cast.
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
   * Typed as a plain View, so any view class under repeat_count_split is accepted.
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
   * Reached only from bind and only after all lookups succeed, which keeps every non-null
   * annotation true.
   */
  private FragmentListenScratchPracticeV2Binding(@NonNull IndicatorWrapper rootView,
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
  public static FragmentListenScratchPracticeV2Binding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no container for layout params, so the root's layout_ attributes from
    // the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListenScratchPracticeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the layout root; the manual addView below
    // attaches it when asked, and bind still receives the root itself.
    View root = inflater.inflate(R.layout.fragment_listen_scratch_practice_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListenScratchPracticeV2Binding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // A failed lookup breaks out here, past the constructor, so a partially filled binding is
    // never returned.
    missingId: {
      id = R.id.cb_like;
      ImageView cbLike = ViewBindings.findChildViewById(rootView, id);
      if (cbLike == null) {
        break missingId;
      }

      // The root's class is not checked by id; a root that is not an IndicatorWrapper makes this
      // cast throw ClassCastException instead of the missing-view exception.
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
      // This ProgressIndicator is the extensive practice widget class; the generic lookup casts at
      // this assignment, so a view of another class under this id throws ClassCastException before
      // the null check.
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

      return new FragmentListenScratchPracticeV2Binding((IndicatorWrapper) rootView, cbLike,
          indicatorWrapper, ivGreat, ivKnow, ivScore, progressIndicator, repeatCountSplit, scratch,
          scrollView, settingWrapper, tvRepeatCount, tvSpeedRate, tvTranslate);
    }
    // For example, if cb_like through tv_speed_rate are found but tv_translate is not, id still
    // holds R.id.tv_translate and the message ends with package:id/tv_translate.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
