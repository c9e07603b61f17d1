/*
 * Shows or hides the soft keyboard on command. The web view stored in onCreate supplies the view
 * and window token that InputMethodManager needs.
 */
package com.solvilix.biz.web.handler;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import app.webview.core.WebView2;
import webhost.WebViewHost;

/**
 * solvilix.native.app://webview/keyboard/show and /hide: shows or hides the soft keyboard for the
 * page.
 */
public class KeyboardListener extends WebViewListenerAdapter {

    private static final String URL_SHOW = "solvilix.native.app://webview/keyboard/show";
    private static final String URL_HIDE = "solvilix.native.app://webview/keyboard/hide";

    private WebView2 mWebView;

    protected KeyboardListener(WebViewHost host) {
        super(host);
    }

    @Override
    public void onCreate(WebView2 webView2, @Nullable Bundle savedInstanceState) {
        mWebView = webView2;
    }

    @Override
    public boolean checkNativeCall(String url) {
        // Prefix checks, so a query string or any other text after show or hide still matches.
        return url != null && (url.startsWith(URL_SHOW) || url.startsWith(URL_HIDE));
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (!checkNativeCall(url)) {
            return false;
        }
        if (mWebView == null) {
            return true;
        }
        View view = mWebView.getView();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (url.startsWith(URL_SHOW)) {
            // Focus comes first because showSoftInput acts only on a view that has input focus.
            view.requestFocus();
            // SHOW_IMPLICIT is a soft request, and the system may decline it.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // Hiding goes by the window token, so it works whichever view in the window holds
            // focus.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        return true;
    }
}
