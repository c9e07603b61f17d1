/*
 * Binds the lesson comment layout to typed fields: an edit container, empty view, info icon,
 * loading list and toolbar. inflate creates the view tree and delegates to bind, which must find
 * all five children before the private constructor runs; the first absent id ends the lookup and
 * is reported in a NullPointerException. No field changes after construction.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.solvilix.speak.R;
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ActivityLessonCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout editContainer;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final ImageView info;

  @NonNull
  public final LoadingRecyclerView loadingRecyclerView;

  @NonNull
  public final Toolbar toolbarWhite;

  /**
   * Only bind calls this, after each argument has been checked for null.
   */
  private ActivityLessonCommentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout editContainer, @NonNull TextView emptyView, @NonNull ImageView info,
      @NonNull LoadingRecyclerView loadingRecyclerView, @NonNull Toolbar toolbarWhite) {
    this.rootView = rootView;
    this.editContainer = editContainer;
    this.emptyView = emptyView;
    this.info = info;
    this.loadingRecyclerView = loadingRecyclerView;
    this.toolbarWhite = toolbarWhite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLessonCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLessonCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and attached afterwards only on request; attachToParent true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_lesson_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLessonCommentBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this labeled block skips the constructor and falls through to the throw, with
    // id still holding the last id tried.
    missingId: {
      id = R.id.edit_container;
      LinearLayout editContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (editContainer == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }

      // The cast assumes the view with this id is a LoadingRecyclerView; another class there fails
      // with ClassCastException rather than the missing-view error.
      id = R.id.loading_recycler_view;
      LoadingRecyclerView loadingRecyclerView = (LoadingRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (loadingRecyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar_white;
      Toolbar toolbarWhite = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbarWhite == null) {
        break missingId;
      }

      return new ActivityLessonCommentBinding((LinearLayout) rootView, editContainer, emptyView,
          info, loadingRecyclerView, toolbarWhite);
    }
    // getResourceName maps the numeric id to its resource name so the message shows which layout
    // entry is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
