/*
 * Binds LayoutIds.biz_core_layout_webview_refresh_button, whose root is a FrameLayout containing a
 * FrameLayout under btn_blank_refresh, an ImageView and a ProgressBar. The inflate overloads
 * inflate the tree and pass it to bind. The field blankRefreshContainer is the root view itself
 * rather than a looked-up child, so it and getRoot() return the same object. The three children
 * are resolved by id in order, and the first one missing aborts binding with a
 * NullPointerException naming it.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.ViewIds;
import app.res.LayoutIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class BizCoreLayoutWebviewRefreshButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: bind takes it from the root instead of searching for a child.
   */
  @NonNull
  public final FrameLayout blankRefreshContainer;

  @NonNull
  public final FrameLayout btnBlankRefresh;

  @NonNull
  public final ImageView ivRefreshIcon;

  @NonNull
  public final ProgressBar progressBlankRefresh;

  private BizCoreLayoutWebviewRefreshButtonBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout blankRefreshContainer, @NonNull FrameLayout btnBlankRefresh,
      @NonNull ImageView ivRefreshIcon, @NonNull ProgressBar progressBlankRefresh) {
    this.rootView = rootView;
    this.blankRefreshContainer = blankRefreshContainer;
    this.btnBlankRefresh = btnBlankRefresh;
    this.ivRefreshIcon = ivRefreshIcon;
    this.progressBlankRefresh = progressBlankRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizCoreLayoutWebviewRefreshButtonBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizCoreLayoutWebviewRefreshButtonBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching happens through addView and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.biz_core_layout_webview_refresh_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizCoreLayoutWebviewRefreshButtonBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported
    int id;
    missingId: {
      // This cast runs before any id is assigned, so a root that is not a FrameLayout throws
      // ClassCastException, not the missing-view message.
      FrameLayout blankRefreshContainer = (FrameLayout) rootView;

      id = ViewIds.btn_blank_refresh;
      // Assigning to FrameLayout checks the class, so a view of another class under
      // btn_blank_refresh throws ClassCastException.
      FrameLayout btnBlankRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnBlankRefresh == null) {
        break missingId;
      }

      id = ViewIds.iv_refresh_icon;
      ImageView ivRefreshIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRefreshIcon == null) {
        break missingId;
      }

      // If the button and icon are found but this lookup returns null, the break leaves id at
      // progress_blank_refresh for the message.
      id = ViewIds.progress_blank_refresh;
      ProgressBar progressBlankRefresh = ViewBindings.findChildViewById(rootView, id);
      if (progressBlankRefresh == null) {
        break missingId;
      }

      return new BizCoreLayoutWebviewRefreshButtonBinding((FrameLayout) rootView,
          blankRefreshContainer, btnBlankRefresh, ivRefreshIcon, progressBlankRefresh);
    }
    // The resource name of the first missing id becomes part of the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
