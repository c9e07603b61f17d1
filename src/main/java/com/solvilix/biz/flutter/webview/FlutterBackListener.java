package com.solvilix.biz.flutter.webview;

import com.solvilix.biz.web.handler.WebViewListenerAdapter;

import webhost.WebViewHost;

import java.util.regex.Pattern;

/**
 * Catches web view back URLs and asks Dart to go back through goBack2.
 */
public class FlutterBackListener extends WebViewListenerAdapter {
    private BayFlutterWebView mPlatformWebView;
    /**
     * Anchored with ^, so only URLs that start with the back scheme match; the path must end after
     * "back", though trailing query or fragment text is allowed.
     */
    private static final String URL_BACK = "^solvilix.native.app://webview/back(?=[?#]|$)";

    private static final Pattern PATTERN_BACK = Pattern.compile(URL_BACK);

    protected FlutterBackListener(WebViewHost webViewHost) {
        super(webViewHost);
    }

    public void bindPlatformWebView(BayFlutterWebView webView) {
        mPlatformWebView = webView;
    }

    @Override
    public boolean checkNativeCall(String url) {
        return PATTERN_BACK.matcher(url).find();
    }

    @Override
    public boolean onUrlLoading(String url) {
        // The view must have been bound first; otherwise a match throws NullPointerException.
        if (checkNativeCall(url)) {
            mPlatformWebView.goBack2();
            return true;
        }
        return false;
    }
}
