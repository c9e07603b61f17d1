/*
 * Binds item_exam_review_market_rating_reason, a layout whose root is itself a TextView, so the
 * binding has no child fields and getRoot returns that TextView directly.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import app.res2.LayoutIds;

public final class ItemExamReviewMarketRatingReasonBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private ItemExamReviewMarketRatingReasonBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamReviewMarketRatingReasonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamReviewMarketRatingReasonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The TextView root is inflated unattached and added to parent only when attachToParent is
    // true, which then requires parent to be non-null.
    View root = inflater.inflate(LayoutIds.item_exam_review_market_rating_reason, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExamReviewMarketRatingReasonBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the view passed in is not a TextView.
    return new ItemExamReviewMarketRatingReasonBinding((TextView) rootView);
  }
}
