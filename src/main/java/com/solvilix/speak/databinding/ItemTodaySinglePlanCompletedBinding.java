/*
 * Binds the item_today_single_plan_completed layout, a RelativeLayout root holding a background
 * image, a completion text, a cover, a tag image and a title. inflate creates the tree and
 * delegates to bind. bind finds the five children in order and builds the binding only when all
 * are present. Otherwise it throws with the first missing ID.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;
import com.solvilix.ui.cview.iv.ImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemTodaySinglePlanCompletedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final TextView complete;

  @NonNull
  public final ImageView cover;

  /**
   * Unlike background and cover, tag is typed as com.solvilix.speak.misc.cview.ImageView, so the
   * tag view in the layout must be an instance of that class.
   */
  @NonNull
  public final com.solvilix.speak.misc.cview.ImageView tag;

  @NonNull
  public final TextView title;

  private ItemTodaySinglePlanCompletedBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView background, @NonNull TextView complete, @NonNull ImageView cover,
      @NonNull com.solvilix.speak.misc.cview.ImageView tag, @NonNull TextView title) {
    this.rootView = rootView;
    this.background = background;
    this.complete = complete;
    this.cover = cover;
    this.tag = tag;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTodaySinglePlanCompletedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTodaySinglePlanCompletedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so layout params come from parent. The manual addView needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_today_single_plan_completed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTodaySinglePlanCompletedBinding bind(@NonNull View rootView) {
    int id;
    // Setting id before each search means a break leaves the ID of the first child that was not
    // found; for example, a missing complete view is reported even if cover and tag are also
    // missing.
    missingId: {
      id = R.id.background;
      // Both background and cover use the custom ImageView from com.solvilix.ui.cview.iv.
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.complete;
      TextView complete = ViewBindings.findChildViewById(rootView, id);
      if (complete == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.tag;
      com.solvilix.speak.misc.cview.ImageView tag = ViewBindings.findChildViewById(rootView, id);
      if (tag == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; the cast is reached only after every lookup has
      // succeeded.
      return new ItemTodaySinglePlanCompletedBinding((RelativeLayout) rootView, background,
          complete, cover, tag, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
