/*
 * Binds the words review screen to typed fields: the IndicatorWrapper root, also exposed as
 * indicatorWrapper, a FrameLayout container and a toolbar. inflate builds the tree and calls bind,
 * which looks up the two children and throws, naming the missing id, if either is absent.
 */
package com.solvilix.tp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.solvilix.biz.common.cview.IndicatorWrapper;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resid.ViewIds;
import com.solvilix.speak.R;

public final class BizTpWordsActivityCetWordsReviewBinding implements ViewBinding {
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final FrameLayout cetWordsReviewViewRoot;

  /**
   * Refers to the root view itself, which bind casts rather than looks up.
   */
  @NonNull
  public final IndicatorWrapper indicatorWrapper;

  @NonNull
  public final Toolbar toolbarWhite;

  private BizTpWordsActivityCetWordsReviewBinding(@NonNull IndicatorWrapper rootView,
      @NonNull FrameLayout cetWordsReviewViewRoot, @NonNull IndicatorWrapper indicatorWrapper,
      @NonNull Toolbar toolbarWhite) {
    this.rootView = rootView;
    this.cetWordsReviewViewRoot = cetWordsReviewViewRoot;
    this.indicatorWrapper = indicatorWrapper;
    this.toolbarWhite = toolbarWhite;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static BizTpWordsActivityCetWordsReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizTpWordsActivityCetWordsReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attachment, when requested, happens through addView
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.biz_tp_words_activity_cet_words_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizTpWordsActivityCetWordsReviewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    missingId: {
      id = ViewIds.cet_words_review_view_root;
      FrameLayout cetWordsReviewViewRoot = ViewBindings.findChildViewById(rootView, id);
      if (cetWordsReviewViewRoot == null) {
        break missingId;
      }

      // The cast sits between the two lookups. A missing container is reported before a wrong root
      // type is detected, and a wrong root type throws ClassCastException before the toolbar is
      // checked.
      IndicatorWrapper indicatorWrapper = (IndicatorWrapper) rootView;

      id = ViewIds.toolbar_white;
      Toolbar toolbarWhite = ViewBindings.findChildViewById(rootView, id);
      if (toolbarWhite == null) {
        break missingId;
      }

      return new BizTpWordsActivityCetWordsReviewBinding((IndicatorWrapper) rootView,
          cetWordsReviewViewRoot, indicatorWrapper, toolbarWhite);
    }
    // id holds cet_words_review_view_root or toolbar_white here, whichever lookup returned null
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
