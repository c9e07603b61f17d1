/*
 * Back command: if the page has history it steps back, otherwise it finishes the host activity;
 * the URL is consumed either way.
 */
package com.solvilix.biz.web.handler;

import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

import app.webview.core.WebView2;
import webhost.WebViewHost;

/**
 * solvilix.native.app://webview/back: goes back in the page's history, or leaves the page when it
 * has none.
 */
public class BackListener extends WebViewListenerAdapter {

    /**
     * Anchored at the start and followed by ? or the end, so .../webview/back?x=1 matches but
     * .../webview/backup does not, unlike the plain prefix checks of the other handlers.
     */
    private static final Pattern PATTERN_BACK = Pattern.compile("^solvilix\\.native\\.app://webview/back(\\?|$)");

    private WebView2 mWebView;

    protected BackListener(WebViewHost host) {
        super(host);
    }

    @Override
    public void onCreate(WebView2 webView2, @Nullable Bundle savedInstanceState) {
        mWebView = webView2;
    }

    @Override
    public boolean checkNativeCall(String url) {
        return url != null && PATTERN_BACK.matcher(url).find();
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (!checkNativeCall(url)) {
            return false;
        }
        // With no web view yet, before onCreate, this falls through to finish and the screen
        // closes.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            mWebViewHost.getActivity().finish();
        }
        return true;
    }
}
