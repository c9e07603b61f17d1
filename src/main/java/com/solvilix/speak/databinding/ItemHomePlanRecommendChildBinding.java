/*
 * Binds the item_home_plan_recommend_child layout, a ConstraintLayout root with ten required
 * children: four cover images, two image overlays and four text views. Both inflate overloads
 * inflate without attaching and then call bind. bind resolves the children one by one and builds
 * the binding only when every lookup succeeds. The first absent id turns into a
 * NullPointerException carrying its resource name. Every ImageView field, mask and tag included,
 * is typed with the imported com.solvilix.ui.cview.iv.ImageView.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solvilix.speak.R;
import com.solvilix.ui.cview.iv.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * Binding for item_home_plan_recommend_child. Cover views use the solvilix ui ImageView, while mask
 * and tag use the speak misc ImageView; each layout tag must match its field type.
 */
public final class ItemHomePlanRecommendChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final ImageView cover1;

  @NonNull
  public final ImageView cover2;

  @NonNull
  public final ImageView cover3;

  @NonNull
  public final TextView duration;

  @NonNull
  public final TextView level;

  @NonNull
  public final com.solvilix.ui.cview.iv.ImageView mask;

  @NonNull
  public final com.solvilix.ui.cview.iv.ImageView tag;

  @NonNull
  public final TextView target;

  @NonNull
  public final TextView title;

  private ItemHomePlanRecommendChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView cover, @NonNull ImageView cover1, @NonNull ImageView cover2,
      @NonNull ImageView cover3, @NonNull TextView duration, @NonNull TextView level,
      @NonNull com.solvilix.ui.cview.iv.ImageView mask,
      @NonNull com.solvilix.ui.cview.iv.ImageView tag, @NonNull TextView target,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.cover = cover;
    this.cover1 = cover1;
    this.cover2 = cover2;
    this.cover3 = cover3;
    this.duration = duration;
    this.level = level;
    this.mask = mask;
    this.tag = tag;
    this.target = target;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomePlanRecommendChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomePlanRecommendChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching by hand after inflation requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_plan_recommend_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomePlanRecommendChildBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order, and each sets id first. If cover_2 and title are both missing,
      // the loop stops at cover_2 and only that id appears in the message.
      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.cover_1;
      ImageView cover1 = ViewBindings.findChildViewById(rootView, id);
      if (cover1 == null) {
        break missingId;
      }

      id = R.id.cover_2;
      ImageView cover2 = ViewBindings.findChildViewById(rootView, id);
      if (cover2 == null) {
        break missingId;
      }

      id = R.id.cover_3;
      ImageView cover3 = ViewBindings.findChildViewById(rootView, id);
      if (cover3 == null) {
        break missingId;
      }

      id = R.id.duration;
      TextView duration = ViewBindings.findChildViewById(rootView, id);
      if (duration == null) {
        break missingId;
      }

      id = R.id.level;
      TextView level = ViewBindings.findChildViewById(rootView, id);
      if (level == null) {
        break missingId;
      }

      id = R.id.mask;
      // mask and tag are typed as com.solvilix.ui.cview.iv.ImageView; a view of another class
      // under these ids fails the generic cast.
      com.solvilix.ui.cview.iv.ImageView mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      id = R.id.tag;
      com.solvilix.ui.cview.iv.ImageView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.target;
      TextView target = ViewBindings.findChildViewById(rootView, id);
      if (target == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The ConstraintLayout cast is the final check, so a root of another class fails with
      // ClassCastException rather than the missing-view NullPointerException.
      return new ItemHomePlanRecommendChildBinding((ConstraintLayout) rootView, cover, cover1,
          cover2, cover3, duration, level, mask, tag, target, title);
    }
    // Only reached through a break, so id is the first child that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
