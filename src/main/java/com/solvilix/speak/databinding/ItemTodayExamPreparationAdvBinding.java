/*
 * Binds the exam preparation banner row: one ImageView under a FrameLayout root. The
 * three-argument inflate is the only inflate and ends in bind, which throws if the banner is
 * missing.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

/** Binding of the plan list's exam preparation banner (item_today_exam_preparation_adv). */
public final class ItemTodayExamPreparationAdvBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final ImageView ivBanner;

  private ItemTodayExamPreparationAdvBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivBanner) {
    this.rootView = rootView;
    this.ivBanner = ivBanner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTodayExamPreparationAdvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true it must be non-null,
    // since addView is called on it.
    View root = inflater.inflate(R.layout.item_today_exam_preparation_adv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTodayExamPreparationAdvBinding bind(@NonNull View rootView) {
    int id = R.id.iv_banner;
    // findChildViewById searches below the root and returns null when the banner is absent.
    ImageView ivBanner = ViewBindings.findChildViewById(rootView, id);
    if (ivBanner == null) {
      // The message carries the resource name of iv_banner rather than its integer value.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
    // The cast throws ClassCastException if the root is not a FrameLayout.
    return new ItemTodayExamPreparationAdvBinding((FrameLayout) rootView, ivBanner);
  }
}
