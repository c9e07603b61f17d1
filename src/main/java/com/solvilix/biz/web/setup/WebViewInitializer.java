/*
 * Applies a fixed list of settings to the given web view and keeps no state, so calling it again
 * just sets the same values. The user agent comes from SolvilixUserAgentBuilder for the passed
 * context; the other values never vary.
 */
package com.solvilix.biz.web.setup;

import android.content.Context;

import com.solvilix.base.http.SolvilixUserAgentBuilder;
import com.solvilix.biz.web.core.IWebView;

/**
 * Sets up a page web view the way the app's pages expect: the app's web user agent, scripts and
 * storage on, text at 100% and the page laid out at its own viewport width.
 */
public final class WebViewInitializer {

    private WebViewInitializer() {
    }

    public static void init(Context context, IWebView webView) {
        IWebView.ISettings settings = webView.getSettings();
        settings.setUserAgent(SolvilixUserAgentBuilder.ua(context));
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setTextZoom(100);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }
}
