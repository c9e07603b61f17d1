/*
 * Wraps the item_my_book layout: inflate builds it, and bind finds five required children under a
 * RelativeLayout root in the order book_status, cover, indicator, progress, title. Each found view
 * is kept in a final public field. The first absent one stops the search and throws a
 * NullPointerException naming its id, so an instance always carries all five views.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.speak.R;
import com.solvilix.speak.misc.cview.CircleProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ItemMyBookBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bookStatus;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView indicator;

  @NonNull
  public final CircleProgressBar progress;

  @NonNull
  public final TextView title;

  private ItemMyBookBinding(@NonNull RelativeLayout rootView, @NonNull TextView bookStatus,
      @NonNull ImageView cover, @NonNull TextView indicator,
      @NonNull CircleProgressBar progress, @NonNull TextView title) {
    this.rootView = rootView;
    this.bookStatus = bookStatus;
    this.cover = cover;
    this.indicator = indicator;
    this.progress = progress;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyBookBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root stays detached with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false lets the parent set layout params while the addView below attaches exactly
    // once; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_my_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyBookBinding bind(@NonNull View rootView) {
    // Holds the id being looked up so a missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.book_status;
      TextView bookStatus = ViewBindings.findChildViewById(rootView, id);
      if (bookStatus == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.indicator;
      TextView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.progress;
      // The found view is assigned straight to CircleProgressBar, so a view of another type under
      // this id throws ClassCastException.
      CircleProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new ItemMyBookBinding((RelativeLayout) rootView, bookStatus, cover, indicator, progress,
          title);
    }
    // Only reached through break; e.g. if book_status and cover exist but indicator is null, the
    // error names indicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
