/*
 * Binds the item_recommend_grammy layout, a ConstraintLayout root holding a BorderLayout, an
 * ImageView of the custom class imported here, a CardView and two TextViews. Both inflate
 * overloads end in bind, which finds the five children by id in a fixed order. The private
 * constructor is reached only when all five exist, and a missing one raises a NullPointerException
 * naming it.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilix.biz.wg.base.uicomponents.border.BorderLayout;
import com.solvilix.speak.R;
import com.solvilix.ui.cview.iv.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemRecommendGrammyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BorderLayout bg;

  /**
   * Uses the imported custom ImageView class, so lookups and callers get that type rather than
   * android.widget.ImageView.
   */
  @NonNull
  public final ImageView ivCover;

  /**
   * Typed as CardView, and bind looks it up as a CardView under iv_wrapper.
   */
  @NonNull
  public final CardView ivWrapper;

  @NonNull
  public final TextView tvCourseTitle;

  @NonNull
  public final TextView tvTitle;

  private ItemRecommendGrammyBinding(@NonNull ConstraintLayout rootView, @NonNull BorderLayout bg,
      @NonNull ImageView ivCover, @NonNull CardView ivWrapper, @NonNull TextView tvCourseTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bg = bg;
    this.ivCover = ivCover;
    this.ivWrapper = ivWrapper;
    this.tvCourseTitle = tvCourseTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecommendGrammyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecommendGrammyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params here; attaching is left to the attachToParent check,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_recommend_grammy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecommendGrammyBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id left at that lookup's value, so with bg present and
    // iv_cover absent the error names iv_cover.
    missingId: {
      id = R.id.bg;
      BorderLayout bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_wrapper;
      CardView ivWrapper = ViewBindings.findChildViewById(rootView, id);
      if (ivWrapper == null) {
        break missingId;
      }

      id = R.id.tv_course_title;
      TextView tvCourseTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast holds only when the layout root is a ConstraintLayout.
      return new ItemRecommendGrammyBinding((ConstraintLayout) rootView, bg, ivCover, ivWrapper,
          tvCourseTitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
