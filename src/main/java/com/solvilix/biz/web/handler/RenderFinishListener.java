/*
 * Recognises the page's render-finished signal and consumes it without any further action.
 */
package com.solvilix.biz.web.handler;

import webhost.WebViewHost;

/**
 * solvilix.native.app://webview/render-finished
 */
public class RenderFinishListener extends WebViewListenerAdapter {

    protected RenderFinishListener(WebViewHost webViewHost) {
        super(webViewHost);
    }

    @Override
    public boolean checkNativeCall(String url) {
        final String URL_B = "solvilix.native.app://webview/render-finished";
        // Exact string comparison, so the same address with a query or a trailing slash is not
        // recognised.
        return url.equals(URL_B);
    }

    @Override
    public boolean onUrlLoading(String url) {
        return checkNativeCall(url);
    }
}
