/*
 * Catches web view URLs that start with the custom-protocol scheme, passes the full URL to Dart
 * through the bound platform view, and returns true so the web view does not load it.
 */
package com.solvilix.biz.flutter.webview;

import androidx.annotation.Nullable;

import com.solvilix.biz.web.handler.WebViewListenerAdapter;

import webhost.WebViewHost;

import java.util.regex.Pattern;

public class FlutterCustomProtocolListener extends WebViewListenerAdapter {
    private BayFlutterWebView mPlatformWebView;
    /**
     * Anchored only at the start, so a URL with this prefix followed by anything, such as
     * "/x?a=1", matches.
     */
    private static final String URL = "^solvilix.native.app://flutter_webview_custom_protocol";

    private static final Pattern PATTERN = Pattern.compile(URL);

    protected FlutterCustomProtocolListener(WebViewHost webViewHost) {
        super(webViewHost);
    }

    public void bindPlatformWebView(BayFlutterWebView webView) {
        mPlatformWebView = webView;
    }


    @Override
    public boolean checkNativeCall(String url) {
        return PATTERN.matcher(url).find();
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        // bindPlatformWebView must be called before a matching URL loads, because this call uses
        // mPlatformWebView.
        if (checkNativeCall(url)) {
            mPlatformWebView.sendCustomProtocol(url);
            return true;
        }
        return false;
    }
}
