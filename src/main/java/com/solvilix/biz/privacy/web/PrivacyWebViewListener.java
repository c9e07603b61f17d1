/*
 * Inherits all handling from WebViewListenerAdapter unchanged; the protected constructor lets only
 * subclasses and classes in this package create one.
 */
package com.solvilix.biz.privacy.web;

import com.solvilix.biz.web.handler.WebViewListenerAdapter;

import webhost.WebViewHost;

/**
 * Handler the privacy pages open with: they load as plain pages, with no native calls.
 */
public class PrivacyWebViewListener extends WebViewListenerAdapter {

    protected PrivacyWebViewListener(WebViewHost host) {
        super(host);
    }
}
