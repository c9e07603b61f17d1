/*
 * Wraps the LinearLayout root of LayoutIds.biz_core_layout_appupdate_notification together with an
 * ImageView, a ProgressBar and two TextViews found by id. The inflate overloads build the tree and
 * delegate to bind, which checks the children in order and throws on the first one absent, naming
 * its id. The public field root and the private rootView end up as the same object, so root and
 * getRoot() refer to the same view.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ViewIds;
import app.res.LayoutIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BizCoreLayoutAppupdateNotificationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAppIcon;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Not looked up by id: bind assigns the root view cast to LinearLayout, so this is the same
   * object getRoot returns.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final TextView tvStatus;

  private BizCoreLayoutAppupdateNotificationBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAppIcon, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout root, @NonNull TextView tvAppName, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ivAppIcon = ivAppIcon;
    this.progressBar = progressBar;
    this.root = root;
    this.tvAppName = tvAppName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizCoreLayoutAppupdateNotificationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizCoreLayoutAppupdateNotificationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation; only the explicit addView attaches it, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.biz_core_layout_appupdate_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizCoreLayoutAppupdateNotificationBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported
    int id;
    // A null lookup breaks out here with id set to the view that was missing, so the exception
    // reports the first absent child in the order iv_app_icon, progress_bar, tv_app_name,
    // tv_status.
    missingId: {
      id = ViewIds.iv_app_icon;
      ImageView ivAppIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAppIcon == null) {
        break missingId;
      }

      id = ViewIds.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // No id is assigned before this step, because nothing is looked up. A root of another class
      // fails here with ClassCastException, after the icon and progress bar lookups have already
      // succeeded.
      LinearLayout root = (LinearLayout) rootView;

      id = ViewIds.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      id = ViewIds.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new BizCoreLayoutAppupdateNotificationBinding((LinearLayout) rootView, ivAppIcon,
          progressBar, root, tvAppName, tvStatus);
    }
    // Only the first missing id is reported, since the lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
