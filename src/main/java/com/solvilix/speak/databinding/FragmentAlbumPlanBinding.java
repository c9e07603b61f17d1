/*
 * Binds the fragment_album_plan layout, whose root is a FrameLayout, to two fields: a
 * NestedScrollView named emptyView and a LoadingRecyclerView. inflate creates the tree and hands
 * its root to bind. bind finds empty_view before recycler_view and throws a NullPointerException
 * naming whichever is missing first.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;

public final class FragmentAlbumPlanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Bound as a NestedScrollView, so the view with id empty_view must be that class or a subclass,
   * or bind throws a ClassCastException.
   */
  @NonNull
  public final NestedScrollView emptyView;

  @NonNull
  public final LoadingRecyclerView recyclerView;

  private FragmentAlbumPlanBinding(@NonNull FrameLayout rootView,
      @NonNull NestedScrollView emptyView, @NonNull LoadingRecyclerView recyclerView) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlbumPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlbumPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind receives the layout root. A non-null parent still
    // supplies the root's layout params.
    View root = inflater.inflate(R.layout.fragment_album_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlbumPlanBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_view;
      NestedScrollView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      LoadingRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The FrameLayout cast happens only after both children are found.
      return new FragmentAlbumPlanBinding((FrameLayout) rootView, emptyView, recyclerView);
    }
    // If both views are absent, id is R.id.empty_view, because the chain stops at the first
    // failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
