/*
 * Wraps the item_membership_grammy_plan layout. inflate builds the view tree and hands its root to
 * bind, which finds five required child views by id and keeps them as final fields beside the
 * LinearLayout root. The lookups run in a fixed order and stop at the first absent view, which
 * raises a NullPointerException naming that id, so an instance exists only when every view was
 * found. Callers then reach the children through the public fields and the root through getRoot.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.speak.R;
import com.solvilix.speak.home.main.membership.view.RecyclerViewScrollBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemMembershipGrammyPlanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerViewScrollBar bar;

  @NonNull
  public final TextView more;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as a RecyclerView even though its id is tab_layout.
   */
  @NonNull
  public final RecyclerView tabLayout;

  @NonNull
  public final TextView tvTitle;

  private ItemMembershipGrammyPlanBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerViewScrollBar bar, @NonNull TextView more,
      @NonNull RecyclerView recyclerView, @NonNull RecyclerView tabLayout,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bar = bar;
    this.more = more;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMembershipGrammyPlanBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached; the
    // caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMembershipGrammyPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params without attaching, so attaching happens
    // once below; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_membership_grammy_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMembershipGrammyPlanBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.bar;
      RecyclerViewScrollBar bar = ViewBindings.findChildViewById(rootView, id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.more;
      TextView more = ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      RecyclerView tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ItemMembershipGrammyPlanBinding((LinearLayout) rootView, bar, more, recyclerView,
          tabLayout, tvTitle);
    }
    // Reached only after a break, when id still holds the first id that came back null; e.g. if
    // bar is found but more is not, the message names more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
