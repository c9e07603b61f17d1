/*
 * Extends the web view listener adapter for a host and answers false to every native-call check,
 * whatever URL it receives.
 */
package com.solvilix.sdk.fly.verify.ui;

import com.solvilix.biz.web.handler.WebViewListenerAdapter;

import webhost.WebViewHost;

public class FenveLixWebViewListener extends WebViewListenerAdapter {

    protected FenveLixWebViewListener(WebViewHost host) {
        super(host);
    }

    @Override
    public boolean checkNativeCall(String url) {
        return false;
    }
}
