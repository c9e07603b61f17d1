/*
 * Treats the back URL on the native scheme as a native call, in addition to whatever the parent
 * listener accepts. It keeps the WebView2 handed to onCreate so that URL loading can step the page
 * history back.
 */
package com.solvilix.speak.common.web;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import app.webview.core.WebView2;

import java.util.regex.Pattern;

import webhost.WebViewHost;

public class ListenerBackListener extends ListenWebViewListener {
  /**
   * Anchored only at the start, so find() also matches longer URLs, such as one with a query
   * string after back.
   */
  private static final String URL_BACK = "^solvilix.native.app://webview/back";
  private static final Pattern PATTERN_BACK = Pattern.compile(URL_BACK);

  private BackNavigationCallback listener;
  private WebView2 webView;

  public interface BackNavigationCallback {
  }

  @Keep
  protected ListenerBackListener(WebViewHost host) {
    this(host, null);
  }

  public ListenerBackListener(WebViewHost host, BackNavigationCallback callback) {
    super(host);
  }

  @Override
  public boolean checkNativeCall(String url) {
    // The back pattern is tried first, so the back URL counts as native even when the parent check
    // would reject it.
    return PATTERN_BACK.matcher(url).find() || super.checkNativeCall(url);
  }

  @Override
  public void onCreate(WebView2 webView, @Nullable Bundle savedInstanceState) {
    super.onCreate(webView, savedInstanceState);
    // Stored after the parent has run; before onCreate the field is null and onUrlLoading falls
    // through to the parent.
    this.webView = webView;
  }

  @Override
  public boolean onUrlLoading(@Nullable String url) {
    if (!shouldInterceptBackEvent() || TextUtils.isEmpty(url)) {
      return super.onUrlLoading(url);
    }
    if (PATTERN_BACK.matcher(url).find()) {
      // When a view is present the URL is consumed even if there is no history to go back to.
      if (webView != null) {
        if (webView.canGoBack()) {
          webView.goBack();
        }
        return true;
      }
    }
    return super.onUrlLoading(url);
  }

  private boolean shouldInterceptBackEvent() {
    return false;
  }
}
