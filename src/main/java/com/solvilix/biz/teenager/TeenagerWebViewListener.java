/*
 * Answers a web page's query for teenager status. A URL being loaded that matches the native
 * status pattern is intercepted. If the WebView from onCreate is known, the current teenager-mode
 * flag is passed to window.nativeBridge.onTeenagerStatus as a JavaScript boolean.
 */
package com.solvilix.biz.teenager;

import android.os.Bundle;

import androidx.annotation.Nullable;

import app.webview.core.WebView2;
import com.solvilix.biz.web.handler.WebViewListenerAdapter;
import webhost.WebViewHost;

import java.util.regex.Pattern;

public class TeenagerWebViewListener extends WebViewListenerAdapter {

    /**
     * Anchored with ^, so find() works as a prefix match; a URL with a query string after status
     * still matches.
     */
    private static final String GET_STATUS = "^solvilix.native.app://teenager/status";
    private static final Pattern PATTERN_GET_STATUS = Pattern.compile(GET_STATUS);

    private WebView2 mWebView;

    protected TeenagerWebViewListener(WebViewHost host) {
        super(host);
    }

    @Override
    public boolean checkNativeCall(String url) {
        return PATTERN_GET_STATUS.matcher(url).find();
    }

    @Override
    public void onCreate(WebView2 webView, @Nullable Bundle savedInstanceState) {
        super.onCreate(webView, savedInstanceState);
        // Kept for the JavaScript reply; a matching URL seen before onCreate is still consumed but
        // gets no answer.
        mWebView = webView;
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (checkNativeCall(url)) {
            if (mWebView != null) {
                boolean enabled = TeenagerStateStore.isTeenagerStateEnabled(mWebViewHost.getActivity());

                // The boolean is concatenated as a true or false literal, so the page receives a
                // real JavaScript boolean.
                mWebView.evaluateJavascript("window.nativeBridge.onTeenagerStatus(" + enabled + ")");
            }

            // Returning true marks the URL as handled, so the WebView does not try to navigate to
            // the custom scheme.
            return true;
        }

        return false;
    }
}
