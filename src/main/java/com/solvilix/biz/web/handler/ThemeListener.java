/*
 * Theme query: reads NightModeUtils.isNightModeActive() and calls the page's named callback with
 * 'dark' or 'light' through script evaluated in the web view.
 */
package com.solvilix.biz.web.handler;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.solvilix.biz.common.utils.NightModeUtils;

import app.webview.core.WebView2;
import webhost.WebViewHost;

/**
 * solvilix.native.app://webview/theme?callback=fn: tells the page whether the app shows its dark
 * theme, by calling fn('dark') or fn('light').
 */
public class ThemeListener extends WebViewListenerAdapter {

    private static final String URL_THEME = "solvilix.native.app://webview/theme";

    private WebView2 mWebView;

    protected ThemeListener(WebViewHost host) {
        super(host);
    }

    @Override
    public void onCreate(WebView2 webView2, @Nullable Bundle savedInstanceState) {
        mWebView = webView2;
    }

    @Override
    public boolean checkNativeCall(String url) {
        return url != null && url.startsWith(URL_THEME);
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (!checkNativeCall(url)) {
            return false;
        }
        String callback = Uri.parse(url).getQueryParameter("callback");
        // The callback must be a dotted JavaScript identifier such as app.onTheme, because it is
        // pasted into evaluated script. Otherwise, or before onCreate, nothing is sent but the URL
        // is still consumed.
        if (mWebView != null && !TextUtils.isEmpty(callback)
                && callback.matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*")) {
            String theme = NightModeUtils.isNightModeActive() ? "dark" : "light";
            // For callback app.onTheme in night mode, the evaluated script is app.onTheme('dark').
            mWebView.evaluateJavascriptAsync(callback + "('" + theme + "')", null);
        }
        return true;
    }
}
