/*
 * Wraps the item_membership_plan_tab layout, exposing its FrameLayout root and the single required
 * tab TextView, which bind looks up and which must exist or a NullPointerException naming its id
 * is thrown.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemMembershipPlanTabBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tab;

  private ItemMembershipPlanTabBinding(@NonNull FrameLayout rootView, @NonNull TextView tab) {
    this.rootView = rootView;
    this.tab = tab;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMembershipPlanTabBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root stays detached with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMembershipPlanTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the parent can set layout params; attaching happens once below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_membership_plan_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMembershipPlanTabBinding bind(@NonNull View rootView) {
    TextView tab = ViewBindings.findChildViewById(rootView, R.id.tab);
    if (tab == null) {
      String missingId = rootView.getResources().getResourceName(R.id.tab);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Requires the layout root to be a FrameLayout, otherwise the cast throws ClassCastException.
    return new ItemMembershipPlanTabBinding((FrameLayout) rootView, tab);
  }
}
