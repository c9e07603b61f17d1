/*
 * Wraps the inflated fragment_listen_choice_practice_v2 layout and exposes its views as typed
 * final fields, so callers make no repeated id lookups. Both inflate methods build the view tree
 * and pass its root to bind. bind looks up ten required children by id in a fixed order and throws
 * with the resource name of the first one it cannot find. Only when every lookup succeeds does it
 * call the private constructor. The root must itself be an IndicatorWrapper: getRoot returns it
 * and the indicatorWrapper field exposes it.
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
import com.solvilix.biz.misc.cview.SimpleFlowLayout;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.standard.widget.ProgressIndicator;

public final class FragmentListenChoicePracticeV2Binding implements ViewBinding {
  /**
   * Kept private and reached through getRoot; bind passes the same object for this field and for
   * indicatorWrapper.
   */
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final ImageView cbLike;

  @NonNull
  public final ScrollView choiceScrollView;

  @NonNull
  public final LinearLayout containerSetting;

  @NonNull
  public final SimpleFlowLayout flowAnswer;

  @NonNull
  public final SimpleFlowLayout flowQuestion;

  /**
   * Not found by a child lookup: bind casts the root view itself, so this is the same instance
   * getRoot returns.
   */
  @NonNull
  public final IndicatorWrapper indicatorWrapper;

  @NonNull
  public final ImageView ivScore;

  @NonNull
  public final ProgressIndicator progressIndicator;

  @NonNull
  public final TextView tvChoiceShow;

  @NonNull
  public final TextView tvPlayTimes;

  @NonNull
  public final TextView tvTranslation;

  /**
   * Private, so instances come only from bind, which calls it after all lookups have returned
   * non-null views; that is what makes each non-null field annotation hold.
   */
  private FragmentListenChoicePracticeV2Binding(@NonNull IndicatorWrapper rootView,
      @NonNull ImageView cbLike, @NonNull ScrollView choiceScrollView,
      @NonNull LinearLayout containerSetting, @NonNull SimpleFlowLayout flowAnswer,
      @NonNull SimpleFlowLayout flowQuestion, @NonNull IndicatorWrapper indicatorWrapper,
      @NonNull ImageView ivScore, @NonNull ProgressIndicator progressIndicator,
      @NonNull TextView tvChoiceShow, @NonNull TextView tvPlayTimes,
      @NonNull TextView tvTranslation) {
    this.rootView = rootView;
    this.cbLike = cbLike;
    this.choiceScrollView = choiceScrollView;
    this.containerSetting = containerSetting;
    this.flowAnswer = flowAnswer;
    this.flowQuestion = flowQuestion;
    this.indicatorWrapper = indicatorWrapper;
    this.ivScore = ivScore;
    this.progressIndicator = progressIndicator;
    this.tvChoiceShow = tvChoiceShow;
    this.tvPlayTimes = tvPlayTimes;
    this.tvTranslation = tvTranslation;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentListenChoicePracticeV2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to create layout params from, so the root's
    // layout_ attributes in the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentListenChoicePracticeV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the call returns the layout's own root rather than the
    // parent; attaching is then done by hand, and bind always receives the IndicatorWrapper root.
    View root = inflater.inflate(R.layout.fragment_listen_choice_practice_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentListenChoicePracticeV2Binding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // The labeled block lets a failed lookup jump past the constructor call, so a binding is never
    // built with a null view.
    missingId: {
      id = R.id.cb_like;
      ImageView cbLike = ViewBindings.findChildViewById(rootView, id);
      if (cbLike == null) {
        break missingId;
      }

      id = R.id.choice_scroll_view;
      ScrollView choiceScrollView = ViewBindings.findChildViewById(rootView, id);
      if (choiceScrollView == null) {
        break missingId;
      }

      id = R.id.container_setting;
      LinearLayout containerSetting = ViewBindings.findChildViewById(rootView, id);
      if (containerSetting == null) {
        break missingId;
      }

      id = R.id.flow_answer;
      SimpleFlowLayout flowAnswer = ViewBindings.findChildViewById(rootView, id);
      if (flowAnswer == null) {
        break missingId;
      }

      id = R.id.flow_question;
      SimpleFlowLayout flowQuestion = ViewBindings.findChildViewById(rootView, id);
      if (flowQuestion == null) {
        break missingId;
      }

      // No id check is made for the root; if the layout's root is not an IndicatorWrapper this
      // cast throws ClassCastException instead of the missing-view exception.
      IndicatorWrapper indicatorWrapper = (IndicatorWrapper) rootView;

      id = R.id.iv_score;
      ImageView ivScore = ViewBindings.findChildViewById(rootView, id);
      if (ivScore == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      // findChildViewById is generic, so the cast to this ProgressIndicator happens at this
      // assignment; a view of another class under this id throws ClassCastException rather than
      // reaching the null check.
      ProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.tv_choice_show;
      TextView tvChoiceShow = ViewBindings.findChildViewById(rootView, id);
      if (tvChoiceShow == null) {
        break missingId;
      }

      id = R.id.tv_play_times;
      TextView tvPlayTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvPlayTimes == null) {
        break missingId;
      }

      id = R.id.tv_translation;
      TextView tvTranslation = ViewBindings.findChildViewById(rootView, id);
      if (tvTranslation == null) {
        break missingId;
      }

      return new FragmentListenChoicePracticeV2Binding((IndicatorWrapper) rootView, cbLike,
          choiceScrollView, containerSetting, flowAnswer, flowQuestion, indicatorWrapper, ivScore,
          progressIndicator, tvChoiceShow, tvPlayTimes, tvTranslation);
    }
    // For example, if cb_like through flow_question are found but iv_score is not, id still holds
    // R.id.iv_score here and the message ends with its full resource name, the form
    // package:id/iv_score.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
