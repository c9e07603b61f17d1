/*
 * Wraps the item_exam_review_logo layout, whose FrameLayout root has no child views referenced
 * here, so the binding only exposes that root through getRoot.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import app.res2.LayoutIds;

public final class ItemExamReviewLogoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemExamReviewLogoBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamReviewLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamReviewLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other item bindings, attachToRoot stays false and the view is added by hand only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.item_exam_review_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExamReviewLogoBinding bind(@NonNull View rootView) {
    // With no children to look up, this null check and the FrameLayout cast below are the only
    // checks bind makes.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemExamReviewLogoBinding((FrameLayout) rootView);
  }
}
