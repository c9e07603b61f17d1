/*
 * Wraps the favorite bottom layout so callers reach its count and delete text views through typed
 * fields instead of repeated lookups. Both inflate overloads inflate the layout resource and pass
 * its root to bind. bind resolves each required child by id and either builds the binding or
 * throws, naming the first id it could not find.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solvilix.speak.R;

public final class LayoutUserFavoriteBottomBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind passes the same root object for containerBottom, so both fields
   * refer to one view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerBottom;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDelete;

  private LayoutUserFavoriteBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerBottom, @NonNull TextView tvCount,
      @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.containerBottom = containerBottom;
    this.tvCount = tvCount;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUserFavoriteBottomBinding bind(@NonNull View rootView) {
    // The root itself serves as containerBottom, so a root that is not a ConstraintLayout throws
    // ClassCastException here, before any child lookup.
    ConstraintLayout containerBottom = (ConstraintLayout) rootView;

    int id;
    // id always holds the id being looked up, so after a break it names the first missing view.
    // For example, with tv_count absent, tv_delete is never searched and the message reports
    // tv_count.
    missingId: {
      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      return new LayoutUserFavoriteBottomBinding((ConstraintLayout) rootView, containerBottom,
          tvCount, tvDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LayoutUserFavoriteBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUserFavoriteBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while still returning the inflated root. When attachToParent is true the root is added by
    // hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_user_favorite_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
