/*
 * Inflates the item_exam_review_lhs_loading layout and keeps typed references to its FrameLayout
 * root and three children: a content container, a LottieAnimationView and a retry ImageView. Both
 * inflate overloads pass the new tree to bind, and callers may also call bind on a tree they
 * inflated themselves. The constructor is private and only bind calls it, so every instance holds
 * all three children.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ViewIds;
import app.res2.LayoutIds;

public final class ItemExamReviewLhsLoadingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final LottieAnimationView ivLoading;

  @NonNull
  public final ImageView retry;

  private ItemExamReviewLhsLoadingBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull LottieAnimationView ivLoading,
      @NonNull ImageView retry) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.ivLoading = ivLoading;
    this.retry = retry;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamReviewLhsLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamReviewLhsLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent is passed, but attachToRoot is always false, so the inflater uses the parent only
    // to build layout params. The view is added by hand below, which means attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.item_exam_review_lhs_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExamReviewLhsLoadingBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    missingId: {
      id = ViewIds.content_container;
      // findChildViewById returns null when no view under rootView has this ID. Assigning the
      // result to a FrameLayout also throws ClassCastException if the view with this ID is of
      // another class.
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = ViewIds.iv_loading;
      LottieAnimationView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = ViewIds.retry;
      ImageView retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root class throws
      // ClassCastException here instead of the missing-view error.
      return new ItemExamReviewLhsLoadingBinding((FrameLayout) rootView, contentContainer,
          ivLoading, retry);
    }
    // Reached only through a break, while id still holds the ID whose lookup returned null. For
    // example, if iv_loading is absent, content_container was found, retry is never searched, and
    // the message names iv_loading.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
