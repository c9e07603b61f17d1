/*
 * Binds the words finish screen, whose root is an IndicatorWrapper, to typed fields for a toolbar,
 * a review button and four text views. inflate builds the tree from its layout resource and
 * forwards the root to bind, which can also take an existing tree. The root is cast first and
 * exposed twice, through getRoot and as indicatorWrapper. The six child lookups then run in order,
 * and the first one that finds nothing ends binding with an exception naming that id.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.solvilix.biz.common.cview.IndicatorWrapper;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resid.ViewIds;
import com.solvilix.speak.R;

public final class BizTpWordsActivityCetWordsFinishBinding implements ViewBinding {
  @NonNull
  private final IndicatorWrapper rootView;

  /**
   * Same instance as rootView, not a separate child: bind takes it from the cast of the root.
   */
  @NonNull
  public final IndicatorWrapper indicatorWrapper;

  @NonNull
  public final Toolbar toolbarTransparent;

  @NonNull
  public final Button wordsFinishBtnWordsReview;

  @NonNull
  public final TextView wordsFinishTvNotReview;

  @NonNull
  public final TextView wordsFinishTvReviewLabel;

  @NonNull
  public final TextView wordsFinishTvWordsFinishPercent;

  @NonNull
  public final TextView wordsFinishTvWordsNumHint;

  /**
   * Private, so that only bind creates instances, after every lookup has succeeded.
   */
  private BizTpWordsActivityCetWordsFinishBinding(@NonNull IndicatorWrapper rootView,
      @NonNull IndicatorWrapper indicatorWrapper, @NonNull Toolbar toolbarTransparent,
      @NonNull Button wordsFinishBtnWordsReview, @NonNull TextView wordsFinishTvNotReview,
      @NonNull TextView wordsFinishTvReviewLabel, @NonNull TextView wordsFinishTvWordsFinishPercent,
      @NonNull TextView wordsFinishTvWordsNumHint) {
    this.rootView = rootView;
    this.indicatorWrapper = indicatorWrapper;
    this.toolbarTransparent = toolbarTransparent;
    this.wordsFinishBtnWordsReview = wordsFinishBtnWordsReview;
    this.wordsFinishTvNotReview = wordsFinishTvNotReview;
    this.wordsFinishTvReviewLabel = wordsFinishTvReviewLabel;
    this.wordsFinishTvWordsFinishPercent = wordsFinishTvWordsFinishPercent;
    this.wordsFinishTvWordsNumHint = wordsFinishTvWordsNumHint;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static BizTpWordsActivityCetWordsFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizTpWordsActivityCetWordsFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attachment, when asked for, goes through addView
    // below and needs a non-null parent.
    View root = inflater.inflate(R.layout.biz_tp_words_activity_cet_words_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizTpWordsActivityCetWordsFinishBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of the wrong type fails with
      // ClassCastException. That exception propagates directly, and the missing-view path below is
      // not reached.
      IndicatorWrapper indicatorWrapper = (IndicatorWrapper) rootView;

      // First child lookup. If the toolbar is missing, id already holds toolbar_transparent when
      // the break jumps to the error path.
      id = ViewIds.toolbar_transparent;
      Toolbar toolbarTransparent = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTransparent == null) {
        break missingId;
      }

      id = ViewIds.words_finish_btn_words_review;
      Button wordsFinishBtnWordsReview = ViewBindings.findChildViewById(rootView, id);
      if (wordsFinishBtnWordsReview == null) {
        break missingId;
      }

      id = ViewIds.words_finish_tv_not_review;
      TextView wordsFinishTvNotReview = ViewBindings.findChildViewById(rootView, id);
      if (wordsFinishTvNotReview == null) {
        break missingId;
      }

      id = ViewIds.words_finish_tv_review_label;
      TextView wordsFinishTvReviewLabel = ViewBindings.findChildViewById(rootView, id);
      if (wordsFinishTvReviewLabel == null) {
        break missingId;
      }

      id = ViewIds.words_finish_tv_words_finish_percent;
      TextView wordsFinishTvWordsFinishPercent = ViewBindings.findChildViewById(rootView, id);
      if (wordsFinishTvWordsFinishPercent == null) {
        break missingId;
      }

      id = ViewIds.words_finish_tv_words_num_hint;
      TextView wordsFinishTvWordsNumHint = ViewBindings.findChildViewById(rootView, id);
      if (wordsFinishTvWordsNumHint == null) {
        break missingId;
      }

      // The first two arguments are both the root view, so rootView and indicatorWrapper refer to
      // one object.
      return new BizTpWordsActivityCetWordsFinishBinding((IndicatorWrapper) rootView,
          indicatorWrapper, toolbarTransparent, wordsFinishBtnWordsReview, wordsFinishTvNotReview,
          wordsFinishTvReviewLabel, wordsFinishTvWordsFinishPercent, wordsFinishTvWordsNumHint);
    }
    // Resolves the failing id to its resource name for the message. For example, a layout lacking
    // the percent text view fails after four successful lookups, and the message names
    // words_finish_tv_words_finish_percent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
