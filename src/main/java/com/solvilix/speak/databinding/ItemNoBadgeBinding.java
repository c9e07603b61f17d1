/*
 * Binds the item_no_badge layout. Inflation produces a LinearLayout root, and bind looks up the
 * badge container, badge image and point text beneath it, then hands all four views to the private
 * constructor. Both inflate overloads end in bind, so every instance holds non-null views. A
 * layout lacking one of the ids fails when the binding is created, not at first use.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemNoBadgeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout badgeContainer;

  @NonNull
  public final ImageView imageBadge;

  @NonNull
  public final TextView point;

  private ItemNoBadgeBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout badgeContainer, @NonNull ImageView imageBadge,
      @NonNull TextView point) {
    this.rootView = rootView;
    this.badgeContainer = badgeContainer;
    this.imageBadge = imageBadge;
    this.point = point;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNoBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params from it. Attaching is done
    // here by addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_no_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNoBadgeBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // Lookups run in this order, so with several ids missing the error names the first absent
      // one: badge_container is reported before image_badge.
      id = R.id.badge_container;
      RelativeLayout badgeContainer = ViewBindings.findChildViewById(rootView, id);
      if (badgeContainer == null) {
        break missingId;
      }

      id = R.id.image_badge;
      ImageView imageBadge = ViewBindings.findChildViewById(rootView, id);
      if (imageBadge == null) {
        break missingId;
      }

      id = R.id.point;
      TextView point = ViewBindings.findChildViewById(rootView, id);
      if (point == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout; any other root type throws ClassCastException
      // here.
      return new ItemNoBadgeBinding((LinearLayout) rootView, badgeContainer, imageBadge, point);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
