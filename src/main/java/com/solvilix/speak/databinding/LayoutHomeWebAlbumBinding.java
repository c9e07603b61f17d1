/*
 * Binds a layout whose root is an IndicatorWrapper containing a NestedSwipeRefreshLayout and a
 * BayWebView. The inflate overloads inflate the layout resource and pass its root to bind; bind
 * casts the root, then finds the two children in order and throws with the resource name of the
 * first id not found. getRoot() and indicatorWrapper return the same view.
 */
package com.solvilix.speak.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solvilix.biz.common.cview.IndicatorWrapper;
import com.solvilix.lib.webview.BayWebView;
import com.solvilix.speak.R;
import com.solvilix.speak.home.main.album.view.NestedSwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutHomeWebAlbumBinding implements ViewBinding {
  @NonNull
  private final IndicatorWrapper rootView;

  @NonNull
  public final IndicatorWrapper indicatorWrapper;

  @NonNull
  public final NestedSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final BayWebView webView;

  private LayoutHomeWebAlbumBinding(@NonNull IndicatorWrapper rootView,
      @NonNull IndicatorWrapper indicatorWrapper, @NonNull NestedSwipeRefreshLayout swipeRefresh,
      @NonNull BayWebView webView) {
    this.rootView = rootView;
    this.indicatorWrapper = indicatorWrapper;
    this.swipeRefresh = swipeRefresh;
    this.webView = webView;
  }

  @Override
  @NonNull
  public IndicatorWrapper getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeWebAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeWebAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the caller's flag alone decides whether addView runs;
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_home_web_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeWebAlbumBinding bind(@NonNull View rootView) {
    // The cast comes before any lookup, so a root of the wrong type throws ClassCastException
    // before a missing child could be reported.
    IndicatorWrapper indicatorWrapper = (IndicatorWrapper) rootView;

    int id;
    // Each id is stored before its lookup, so a break leaves id at the first missing view; e.g.
    // with swipe_refresh found but web_view absent, id is R.id.web_view.
    missingId: {
      id = R.id.swipe_refresh;
      NestedSwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, R.id.swipe_refresh);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.web_view;
      BayWebView webView = ViewBindings.findChildViewById(rootView, R.id.web_view);
      if (webView == null) {
        break missingId;
      }

      return new LayoutHomeWebAlbumBinding((IndicatorWrapper) rootView, indicatorWrapper,
          swipeRefresh, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
