/*
 * Inflates or wraps the LayoutIds.common_item_tab_menu layout and exposes its RelativeLayout root,
 * an ImageView and a TextView as typed fields. Both inflate overloads end in bind, which looks up
 * each child by id and builds the binding only when every lookup succeeds; otherwise it throws
 * with the missing id's resource name. Because all fields are final, a binding keeps the views it
 * was built with.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import app.res.LayoutIds;

public final class CommonItemTabMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgIndicator;

  @NonNull
  public final TextView tabLabel;

  private CommonItemTabMenuBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgIndicator,
      @NonNull TextView tabLabel) {
    this.rootView = rootView;
    this.imgIndicator = imgIndicator;
    this.tabLabel = tabLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonItemTabMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonItemTabMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params from it. Attaching is
    // left to the next step so that bind receives the inflated root and not the parent. When
    // attachToParent is true, parent must be non-null, or addView throws.
    View root = inflater.inflate(LayoutIds.common_item_tab_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonItemTabMenuBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // Any break out of this block skips the return and falls through to the throw below. Lookups
    // run in field order, so if both children are missing, img_indicator is the one reported.
    missingId: {
      id = ViewIds.img_indicator;
      ImageView imgIndicator = ViewBindings.findChildViewById(rootView, id);
      if (imgIndicator == null) {
        break missingId;
      }

      id = ViewIds.tab_label;
      TextView tabLabel = ViewBindings.findChildViewById(rootView, id);
      if (tabLabel == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new CommonItemTabMenuBinding((RelativeLayout) rootView, imgIndicator, tabLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
