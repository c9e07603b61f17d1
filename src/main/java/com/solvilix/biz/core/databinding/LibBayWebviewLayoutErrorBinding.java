/*
 * Binds the web view error layout, a ProgressBar plus an error message and a refresh TextView in a
 * FrameLayout root, to typed fields. inflate builds the tree and calls bind, which returns a
 * populated instance or throws naming the first missing child.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

import app.res.ViewIds;
import app.res.LayoutIds;

public final class LibBayWebviewLayoutErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvErrMsg;

  @NonNull
  public final TextView tvRefresh;

  /**
   * Only bind calls this, after all three views were found.
   */
  private LibBayWebviewLayoutErrorBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progress, @NonNull TextView tvErrMsg, @NonNull TextView tvRefresh) {
    this.rootView = rootView;
    this.progress = progress;
    this.tvErrMsg = tvErrMsg;
    this.tvRefresh = tvRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LibBayWebviewLayoutErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LibBayWebviewLayoutErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens once, via addView, and only when requested. A null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(LayoutIds.lib_bay_webview_layout_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LibBayWebviewLayoutErrorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order progress, tv_err_msg, tv_refresh. id always holds the ID tried
    // last, which the error path reports.
    missingId: {
      id = ViewIds.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = ViewIds.tv_err_msg;
      TextView tvErrMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvErrMsg == null) {
        break missingId;
      }

      id = ViewIds.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout.
      return new LibBayWebviewLayoutErrorBinding((FrameLayout) rootView, progress, tvErrMsg,
          tvRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
