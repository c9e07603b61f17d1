/*
 * Wraps the LayoutIds.cview_layout_rv_loading_failure layout in a binding that exposes a TextView,
 * an ImageView, and the RelativeLayout root under two names. The inflate overloads create the view
 * tree and hand it to bind. bind resolves the two children by id, stops at the first one it cannot
 * find, and reports that id by resource name in a NullPointerException.
 */
package com.solvilix.biz.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.ViewIds;
import app.res.LayoutIds;

public final class CviewLayoutRvLoadingFailureBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cviewLoadingFooterReloadBtn;

  @NonNull
  public final ImageView cviewLoadingFooterReloadNoNetwork;

  /**
   * This is the same object as rootView. bind takes it from the root rather than from an id
   * lookup, so it can never be the missing view.
   */
  @NonNull
  public final RelativeLayout loadingFooterReload;

  private CviewLayoutRvLoadingFailureBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cviewLoadingFooterReloadBtn,
      @NonNull ImageView cviewLoadingFooterReloadNoNetwork,
      @NonNull RelativeLayout loadingFooterReload) {
    this.rootView = rootView;
    this.cviewLoadingFooterReloadBtn = cviewLoadingFooterReloadBtn;
    this.cviewLoadingFooterReloadNoNetwork = cviewLoadingFooterReloadNoNetwork;
    this.loadingFooterReload = loadingFooterReload;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CviewLayoutRvLoadingFailureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CviewLayoutRvLoadingFailureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.cview_layout_rv_loading_failure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CviewLayoutRvLoadingFailureBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported by name.
    int id;
    // Children are checked in declaration order, so if both are absent, only
    // cview_loading_footer_reload_btn appears in the exception.
    missingId: {
      id = ViewIds.cview_loading_footer_reload_btn;
      TextView cviewLoadingFooterReloadBtn = ViewBindings.findChildViewById(rootView, id);
      if (cviewLoadingFooterReloadBtn == null) {
        break missingId;
      }

      id = ViewIds.cview_loading_footer_reload_no_network;
      ImageView cviewLoadingFooterReloadNoNetwork = ViewBindings.findChildViewById(rootView, id);
      if (cviewLoadingFooterReloadNoNetwork == null) {
        break missingId;
      }

      // This reference is the root itself, obtained by a cast instead of a search, so id is left
      // unchanged. A root of another type throws ClassCastException here.
      RelativeLayout loadingFooterReload = (RelativeLayout) rootView;

      return new CviewLayoutRvLoadingFailureBinding((RelativeLayout) rootView,
          cviewLoadingFooterReloadBtn, cviewLoadingFooterReloadNoNetwork, loadingFooterReload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
