/*
 * Binds item_album_list, a NestedScrollView holding an included empty-state layout, an edit text
 * view and a RecyclerView. bind checks container_empty, edit and recycler_view in that order,
 * wraps the include in its own LayoutPlanEmptyViewBinding, and throws naming the first missing id.
 * Every inflate path finishes in bind, so a returned object is complete.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

public final class ItemAlbumListBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * This field is the binding of the included empty-state layout rather than a raw view, so
   * callers reach its inner views through it without further lookups.
   */
  @NonNull
  public final LayoutPlanEmptyViewBinding containerEmpty;

  @NonNull
  public final TextView edit;

  @NonNull
  public final RecyclerView recyclerView;

  private ItemAlbumListBinding(@NonNull NestedScrollView rootView,
      @NonNull LayoutPlanEmptyViewBinding containerEmpty, @NonNull TextView edit,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.containerEmpty = containerEmpty;
    this.edit = edit;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, while attaching is left to the explicit addView below.
    // That call needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_album_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumListBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block so the missing id can be reported.
    int id;
    missingId: {
      id = R.id.container_empty;
      View containerEmpty = ViewBindings.findChildViewById(rootView, id);
      if (containerEmpty == null) {
        break missingId;
      }
      // The nested bind runs before edit and recycler_view are checked. Any exception it throws
      // therefore propagates ahead of a missing-id report for those later views.
      LayoutPlanEmptyViewBinding binding_containerEmpty = LayoutPlanEmptyViewBinding.bind(containerEmpty);

      id = R.id.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ItemAlbumListBinding((NestedScrollView) rootView, binding_containerEmpty, edit,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
