/*
 * Binds a layout whose root is a LinearLayout to its Toolbar and ProgressBayWebView children,
 * found by ID. inflate creates the tree and calls bind. bind returns a binding only when both
 * children exist; otherwise it throws, naming the first one missing.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.solvilix.lib.webview.ProgressBayWebView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import app.res.LayoutIds;

public final class BizAccountUserActivitySolvilixIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ProgressBayWebView webView;

  private BizAccountUserActivitySolvilixIntroBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar toolbar, @NonNull ProgressBayWebView webView) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BizAccountUserActivitySolvilixIntroBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BizAccountUserActivitySolvilixIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies layout parameters here. Attachment waits for the
    // flag check below, which needs a non-null parent if the flag is true.
    View root = inflater.inflate(LayoutIds.biz_account_user_activity_solvilix_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BizAccountUserActivitySolvilixIntroBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // toolbar is looked up first, so when both views are absent the message names toolbar. When
    // only web_view is missing, id has already moved to web_view before the break.
    missingId: {
      id = ViewIds.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ViewIds.web_view;
      ProgressBayWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root class fails with
      // ClassCastException.
      return new BizAccountUserActivitySolvilixIntroBinding((LinearLayout) rootView, toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
