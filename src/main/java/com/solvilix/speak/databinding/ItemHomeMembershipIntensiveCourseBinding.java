/*
 * Binds one course row of the item_home_membership_intensive_course layout under a LinearLayout
 * root. Either inflate overload inflates the layout and hands the result to bind. bind looks up
 * each required child by id in a fixed order and builds the binding only when all are present.
 * Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;
import com.solvilix.ui.cview.iv.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for item_home_membership_intensive_course. Cover is the solvilix ImageView, not
 * android.widget.ImageView, so the layout tag must match that class.
 */
public final class ItemHomeMembershipIntensiveCourseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView count;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView desc;

  @NonNull
  public final TextView price;

  @NonNull
  public final TextView title;

  private ItemHomeMembershipIntensiveCourseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView count, @NonNull ImageView cover, @NonNull TextView desc,
      @NonNull TextView price, @NonNull TextView title) {
    this.rootView = rootView;
    this.count = count;
    this.cover = cover;
    this.desc = desc;
    this.price = price;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeMembershipIntensiveCourseBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeMembershipIntensiveCourseBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_home_membership_intensive_course, parent, false);
    // Attaching after inflation means parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeMembershipIntensiveCourseBinding bind(@NonNull View rootView) {
    int id;
    // The id is set before each lookup so that after a break it still holds the one that failed.
    // Lookups run count, cover, desc, price, title, so a layout missing both desc and title is
    // reported as desc.
    missingId: {
      id = R.id.count;
      TextView count = ViewBindings.findChildViewById(rootView, id);
      if (count == null) {
        break missingId;
      }

      id = R.id.cover;
      // The generic lookup casts to the solvilix ImageView, so a view of another class under this
      // id throws ClassCastException rather than the missing-view error.
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.desc;
      TextView desc = ViewBindings.findChildViewById(rootView, id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.price;
      TextView price = ViewBindings.findChildViewById(rootView, id);
      if (price == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root cast runs only after every child is found; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new ItemHomeMembershipIntensiveCourseBinding((LinearLayout) rootView, count, cover,
          desc, price, title);
    }
    // getResourceName gives the package:type/name form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
