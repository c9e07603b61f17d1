/*
 * Binds the learn-history row: finds the single RecyclerView under a FrameLayout root and keeps it
 * with that root. Only the three-argument inflate and bind create instances, and bind throws if
 * the list is absent, so recyclerView is never null.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

/**
 * Holds the views of item_learn_history: the horizontal list of the learn-history row.
 */
public final class ItemLearnHistoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private ItemLearnHistoryBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLearnHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; when attachToParent is true the parent must be
    // non-null, since addView is called on it below.
    View root = inflater.inflate(R.layout.item_learn_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLearnHistoryBinding bind(@NonNull View rootView) {
    // Held in a variable so the same value feeds the lookup and, on failure, the resource name in
    // the message.
    int id = R.id.recycler_view;
    RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
    if (recyclerView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // Reached only when the list was found; the cast throws ClassCastException if the root is not
    // a FrameLayout.
    return new ItemLearnHistoryBinding((FrameLayout) rootView, recyclerView);
  }
}
