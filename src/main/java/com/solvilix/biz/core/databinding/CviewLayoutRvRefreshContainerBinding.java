/*
 * Provides typed access to the views of LayoutIds.cview_layout_rv_refresh_container: a
 * CircleImageView, a RecyclerView and a SwipeRefreshLayout under a FrameLayout root. Inflation and
 * binding are separate, so a view tree inflated elsewhere can also be wrapped through bind. bind
 * runs three id lookups in a fixed order, then either returns a fully populated binding or throws,
 * naming the first id it could not find.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solvilix.ui.cview.rv.CircleImageView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import app.res.LayoutIds;

public final class CviewLayoutRvRefreshContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CircleImageView cviewLoadingFooterProgress;

  @NonNull
  public final RecyclerView cviewRecyclerView;

  @NonNull
  public final SwipeRefreshLayout cviewSwipeRefresh;

  private CviewLayoutRvRefreshContainerBinding(@NonNull FrameLayout rootView,
      @NonNull CircleImageView cviewLoadingFooterProgress,
      @NonNull RecyclerView cviewRecyclerView, @NonNull SwipeRefreshLayout cviewSwipeRefresh) {
    this.rootView = rootView;
    this.cviewLoadingFooterProgress = cviewLoadingFooterProgress;
    this.cviewRecyclerView = cviewRecyclerView;
    this.cviewSwipeRefresh = cviewSwipeRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CviewLayoutRvRefreshContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CviewLayoutRvRefreshContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here. Adding the view separately keeps the
    // returned view as the layout root, which is what bind expects to search.
    View root = inflater.inflate(LayoutIds.cview_layout_rv_refresh_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CviewLayoutRvRefreshContainerBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // The three lookups run in sequence, and each one sets id before searching, so at a break id
    // names exactly the view that was not found. For example, when the progress view exists but
    // the list does not, the exception reports cview_recycler_view.
    missingId: {
      id = ViewIds.cview_loading_footer_progress;
      CircleImageView cviewLoadingFooterProgress = ViewBindings.findChildViewById(rootView, id);
      if (cviewLoadingFooterProgress == null) {
        break missingId;
      }

      id = ViewIds.cview_recycler_view;
      RecyclerView cviewRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (cviewRecyclerView == null) {
        break missingId;
      }

      id = ViewIds.cview_swipe_refresh;
      SwipeRefreshLayout cviewSwipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (cviewSwipeRefresh == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException even after all
      // three children were found.
      return new CviewLayoutRvRefreshContainerBinding((FrameLayout) rootView,
          cviewLoadingFooterProgress, cviewRecyclerView, cviewSwipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
