/*
 * Holds typed references to the views of layout_home_album: a RecyclerView and a
 * NestedSwipeRefreshLayout under an IndicatorWrapper root. Either inflate overload inflates the
 * layout and hands the root to bind. bind looks up each child by id and builds the holder, and a
 * caller can also call it directly on a view that is already inflated. Callers then read the
 * public final fields instead of searching the hierarchy themselves.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.speak.R;
import com.solvilix.speak.home.main.album.view.NestedSwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeAlbumBinding implements ViewBinding {
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final RecyclerView albumRecyclerView;

  @NonNull
  public final IndicatorWrapper indicatorWrapper;

  @NonNull
  public final NestedSwipeRefreshLayout swipeRefresh;

  private LayoutHomeAlbumBinding(@NonNull IndicatorWrapper rootView,
      @NonNull RecyclerView albumRecyclerView, @NonNull IndicatorWrapper indicatorWrapper,
      @NonNull NestedSwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.albumRecyclerView = albumRecyclerView;
    this.indicatorWrapper = indicatorWrapper;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets LayoutInflater give the root the parent's layout
    // params without adding it. The add is done explicitly below, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_home_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeAlbumBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.album_recycler_view;
      RecyclerView albumRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (albumRecyclerView == null) {
        break missingId;
      }

      // The root itself is indicatorWrapper. findChildViewById searches only below the root, so
      // the root is cast rather than looked up, and a root of another type fails here with
      // ClassCastException.
      IndicatorWrapper indicatorWrapper = (IndicatorWrapper) rootView;

      id = R.id.swipe_refresh;
      NestedSwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new LayoutHomeAlbumBinding((IndicatorWrapper) rootView, albumRecyclerView,
          indicatorWrapper, swipeRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
