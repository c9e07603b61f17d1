/*
 * Binds the layout_extensive_review_playback_list_entrance layout, a LinearLayout root with two
 * required TextViews, title and total. inflate always ends in bind. bind looks up title and then
 * total, and throws a NullPointerException naming whichever id is absent first.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutExtensiveReviewPlaybackListEntranceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView total;

  private LayoutExtensiveReviewPlaybackListEntranceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView title, @NonNull TextView total) {
    this.rootView = rootView;
    this.title = title;
    this.total = total;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutExtensiveReviewPlaybackListEntranceBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutExtensiveReviewPlaybackListEntranceBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is not attached so the layout root is returned; when attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_extensive_review_playback_list_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutExtensiveReviewPlaybackListEntranceBinding bind(@NonNull View rootView) {
    int id;
    // A null from either lookup breaks here and skips construction. If title is missing, total is
    // never looked up.
    missingId: {
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // The LinearLayout cast fails with a ClassCastException for any other root class, after both
      // children are found.
      return new LayoutExtensiveReviewPlaybackListEntranceBinding((LinearLayout) rootView, title,
          total);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
