/*
 * Handles the page's quit call. A URL that exactly matches the quit pattern makes the bound
 * BayFlutterWebView quit and is reported as handled, and any other URL is left to other handlers.
 */
package com.solvilix.biz.flutter.webview;

import androidx.annotation.Nullable;

import com.solvilix.biz.web.handler.WebViewListenerAdapter;

import java.util.regex.Pattern;

import webhost.WebViewHost;

public class FlutterQuitListener extends WebViewListenerAdapter {

    private static final String URL_QUIT = "^solvilix.native.app://webview/quit$";
    private static final Pattern PATTERN_QUIT = Pattern.compile(URL_QUIT);

    private BayFlutterWebView mPlatformWebView;


    protected FlutterQuitListener(WebViewHost webViewHost) {
        super(webViewHost);
    }

    public void bindPlatformWebView(BayFlutterWebView flutterWebView) {
        mPlatformWebView = flutterWebView;
    }

    @Override
    public boolean checkNativeCall(String url) {
        return PATTERN_QUIT.matcher(url).find();
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (checkNativeCall(url)) {
            // bindPlatformWebView must have run before a quit URL arrives.
            mPlatformWebView.quit();
            return true;
        }
        return false;
    }
}
