package com.tencent.smtt.sdk;

import android.graphics.Bitmap;

/**
 * Stand-in for the Tencent X5 SDK's WebViewClient (no registry serves the SDK): the navigation
 * events the stand-in WebView passes on from the system web view; by default the page loads.
 */
public class WebViewClient {

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }
}
