/*
 * Turns the page's text selection menu on or off. The enable parameter sets the filter on the web
 * view's WebViewContextMenuManager, and turning the menu off also hides one already showing.
 */
package com.solvilix.biz.web.handler;

import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.Nullable;

import app.webview.core.WebView2;
import app.webview.core.WebViewContextMenuManager;
import webhost.WebViewHost;

/**
 * solvilix.native.app://webview/context_menu?enable=false|true: turns the text selection menu of
 * the page off or on again.
 */
public class ContextMenuListener extends WebViewListenerAdapter {

    private static final String URL_CONTEXT_MENU = "solvilix.native.app://webview/context_menu";

    private WebView2 mWebView;

    protected ContextMenuListener(WebViewHost host) {
        super(host);
    }

    @Override
    public void onCreate(WebView2 webView2, @Nullable Bundle savedInstanceState) {
        mWebView = webView2;
    }

    @Override
    public boolean checkNativeCall(String url) {
        return url != null && url.startsWith(URL_CONTEXT_MENU);
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (!checkNativeCall(url)) {
            return false;
        }
        WebViewContextMenuManager manager = mWebView == null ? null : mWebView.getWebViewContextMenuManager();
        // With no web view or manager yet, the URL is consumed and nothing is done.
        if (manager == null) {
            return true;
        }
        // Only the exact string false turns the menu off; a missing parameter, true, FALSE or 0
        // all turn it on.
        final boolean enable = !"false".equals(Uri.parse(url).getQueryParameter("enable"));
        // The lambda ignores the item title and returns the captured flag for every item.
        manager.setMenuFilter(title -> enable);
        if (!enable) {
            manager.hide();
        }
        return true;
    }
}
