/*
 * Handles the page's logout call. A URL that starts with the account logout prefix triggers
 * sendLogout on the bound BayFlutterWebView and is reported as handled.
 */
package com.solvilix.biz.flutter.webview;

import com.solvilix.biz.web.handler.WebViewListenerAdapter;

import java.util.regex.Pattern;

import webhost.WebViewHost;

public class FlutterSessionListener extends WebViewListenerAdapter {
    private static final String ACCOUNT_LOGOUT = "^solvilix.native.app://account/logout";
    private BayFlutterWebView mPlatformWebView;
    /**
     * Anchored only at the start, so a query string or further path after logout still matches.
     */
    private final Pattern PATTERN_ACCOUNT_LOGOUT = Pattern.compile(ACCOUNT_LOGOUT);
    protected FlutterSessionListener(WebViewHost webViewHost) {
        super(webViewHost);
    }

    private void logout() {
        // Requires bindPlatformWebView to have run first.
        mPlatformWebView.sendLogout();
    }

    public void bindPlatformWebView(BayFlutterWebView flutterWebView) {
        mPlatformWebView = flutterWebView;
    }

    @Override
    public boolean checkNativeCall(String url) {
        return PATTERN_ACCOUNT_LOGOUT.matcher(url).find();
    }

    @Override
    public boolean onUrlLoading(String url) {
        if (PATTERN_ACCOUNT_LOGOUT.matcher(url).find()) {
            logout();
            return true;
        }
        return false;
    }
}
