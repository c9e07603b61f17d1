/*
 * Binds layout_home_extensive_membership, a NestedSwipeRefreshLayout root holding an AppBarLayout
 * and two RecyclerViews. inflate inflates the layout and hands its root to bind. bind finds the
 * three children in the order app_bar_layout, member_recycler_view, rv_tab and throws on the first
 * one absent. The root is exposed twice, through getRoot and swipeRefresh, which are the same
 * object.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.solvilix.speak.R;
import com.solvilix.speak.home.main.album.view.NestedSwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeExtensiveMembershipBinding implements ViewBinding {
  @NonNull
  private final NestedSwipeRefreshLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final RecyclerView memberRecyclerView;

  @NonNull
  public final RecyclerView rvTab;

  @NonNull
  public final NestedSwipeRefreshLayout swipeRefresh;

  private LayoutHomeExtensiveMembershipBinding(@NonNull NestedSwipeRefreshLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull RecyclerView memberRecyclerView,
      @NonNull RecyclerView rvTab, @NonNull NestedSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.memberRecyclerView = memberRecyclerView;
    this.rvTab = rvTab;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public NestedSwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeExtensiveMembershipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeExtensiveMembershipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the root take the parent's layout
    // params. The add happens explicitly below, so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_home_extensive_membership, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeExtensiveMembershipBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    // id is reassigned before each lookup so the failure path reports the right view. With
    // app_bar_layout and member_recycler_view present but rv_tab missing, the message names
    // rv_tab.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.member_recycler_view;
      RecyclerView memberRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (memberRecyclerView == null) {
        break missingId;
      }

      id = R.id.rv_tab;
      RecyclerView rvTab = ViewBindings.findChildViewById(rootView, id);
      if (rvTab == null) {
        break missingId;
      }

      // swipeRefresh is the root cast, not a searched child, since findChildViewById looks only
      // below the root. A root of another type throws ClassCastException here, after all three
      // lookups have passed.
      NestedSwipeRefreshLayout swipeRefresh = (NestedSwipeRefreshLayout) rootView;

      return new LayoutHomeExtensiveMembershipBinding((NestedSwipeRefreshLayout) rootView,
          appBarLayout, memberRecyclerView, rvTab, swipeRefresh);
    }
    // Reached only by a break. Converts the failing id to its package:id/name form for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
