/*
 * Binds item_exam_lhs_revise_error, a LinearLayout root exposing an ImageView as ivHeadAi and a
 * LinearLayout as retry. Both inflate overloads end in bind, which checks the two children before
 * the private constructor stores them.
 */
package com.talvobex.speaking.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.ui.cview.iv.ImageView;

import app.res2.LayoutIds;
import app.res2.ViewIds;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemExamLhsReviseErrorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This ImageView is the com.solvilix.ui.cview.iv class, not android.widget.ImageView. The view
   * at iv_head_ai must be that class, or the lookup throws ClassCastException.
   */
  @NonNull
  public final ImageView ivHeadAi;

  @NonNull
  public final LinearLayout retry;

  private ItemExamLhsReviseErrorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivHeadAi, @NonNull LinearLayout retry) {
    this.rootView = rootView;
    this.ivHeadAi = ivHeadAi;
    this.retry = retry;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExamLhsReviseErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExamLhsReviseErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the layout root; parent must be non-null if
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.item_exam_lhs_revise_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExamLhsReviseErrorBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    missingId: {
      // Checked first, so a layout lacking both children reports iv_head_ai and never looks up
      // retry.
      id = ViewIds.iv_head_ai;
      ImageView ivHeadAi = ViewBindings.findChildViewById(rootView, id);
      if (ivHeadAi == null) {
        break missingId;
      }

      id = ViewIds.retry;
      LinearLayout retry = ViewBindings.findChildViewById(rootView, id);
      if (retry == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast.
      return new ItemExamLhsReviseErrorBinding((LinearLayout) rootView, ivHeadAi, retry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
