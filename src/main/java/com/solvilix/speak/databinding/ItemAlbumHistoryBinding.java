/*
 * Wraps the item_album_history layout: inflating it, or binding a view that already exists, yields
 * an object holding its ConstraintLayout root, a cover image and three text views. Both inflate
 * overloads end in bind. bind resolves the four child ids in a fixed order and throws on the first
 * one that is absent, so a returned binding has every field set. Callers read the public fields
 * after binding, and the instance keeps no other state.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;
import com.solvilix.ui.cview.iv.ImageView;

public final class ItemAlbumHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final TextView tvCourseTitle;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvViewTime;

  private ItemAlbumHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCover,
      @NonNull TextView tvCourseTitle, @NonNull TextView tvTitle, @NonNull TextView tvViewTime) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.tvCourseTitle = tvCourseTitle;
    this.tvTitle = tvTitle;
    this.tvViewTime = tvViewTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false still lets the inflater build layout params for that parent
    // type, and the attaching is done by hand below. With attachToParent true the parent must
    // therefore be non-null.
    View root = inflater.inflate(R.layout.item_album_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumHistoryBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block so the missing id can be reported.
    int id;
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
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

      id = R.id.tv_view_time;
      TextView tvViewTime = ViewBindings.findChildViewById(rootView, id);
      if (tvViewTime == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a ConstraintLayout; any other root type
      // throws ClassCastException here even when all four children were found.
      return new ItemAlbumHistoryBinding((ConstraintLayout) rootView, ivCover, tvCourseTitle,
          tvTitle, tvViewTime);
    }
    // id still holds the last value assigned before the break. For example, if iv_cover and
    // tv_course_title were found but tv_title was not, id is R.id.tv_title and the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
