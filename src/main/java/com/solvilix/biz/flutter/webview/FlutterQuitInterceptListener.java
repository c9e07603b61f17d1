/*
 * Tracks, per page, whether the page has asked to handle quit itself, and answers page queries
 * about back and forward state. Flags live in mQuitInterceptMap, keyed by the page URL with its
 * query removed. onPageStarted sets a flag from a query parameter, and onUrlLoading sets it on the
 * intercept_quit call. isQuitIntercepted reads the flag for the web view's current URL and, when
 * the flag is set, tells the page a back press happened instead of letting native quit. mWebView
 * comes from onCreate, so calls made before onCreate return false or do nothing.
 */
package com.solvilix.biz.flutter.webview;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.solvilix.biz.web.handler.WebViewListenerAdapter;

import java.util.HashMap;
import java.util.regex.Pattern;

import logging.Logger;
import webhost.WebViewHost;
import app.webview.core.WebView2;

public class FlutterQuitInterceptListener extends WebViewListenerAdapter {

    private static final String KEY_QUIT_INTERCEPT = "solvilix_native_quit_intercept";
    private static final Pattern QUIT_PATTERN = Pattern.compile("^solvilix.native.app://webview/intercept_quit$");
    private static final Pattern STATE_PATTERN = Pattern.compile("^solvilix.native.app://webview/back_forward_status$");

    private final HashMap<String, Boolean> mQuitInterceptMap = new HashMap<>();

    private BayFlutterWebView mPlatformWebView;

    private WebView2 mWebView;

    protected FlutterQuitInterceptListener(WebViewHost webViewHost) {
        super(webViewHost);
    }

    /**
     * Looks up the current URL with its query cleared. An empty URL, no web view, no map entry or
     * a parse failure all yield false.
     */
    private boolean checkNeedQuitIntercept() {
        if (mWebView == null) {
            return false;
        }
        if (TextUtils.isEmpty(mWebView.getUrl())) {
            return false;
        }
        try {
            Uri uri = Uri.parse(mWebView.getUrl());
            uri = uri.buildUpon().clearQuery().build();
            Boolean quitIntercept = mQuitInterceptMap.get(uri.toString());
            if (quitIntercept == null) {
                return false;
            }
            return quitIntercept;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean isWebViewCanGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    private boolean isWebViewCanGoForward() {
        return mWebView != null && mWebView.canGoForward();
    }

    private void onBackIntercept() {
        if (mWebView == null) {
            return;
        }
        // Each step of the && chain guards the next, so a page without the bridge or the callback
        // ignores the call.
        String js = "window.nativeBridge&&window.nativeBridge.onNativeQuitClicked&&window.nativeBridge.onNativeQuitClicked(\"back\")";
        mWebView.evaluateJavascript(js);
    }

    private void onCloseIntercept() {
        if (mWebView == null) {
            return;
        }
        String js = "window.nativeBridge&&window.nativeBridge.onNativeQuitClicked&&window.nativeBridge.onNativeQuitClicked(\"close\")";
        mWebView.evaluateJavascript(js);
    }

    public void bindPlatformWebView(BayFlutterWebView flutterWebView) {
        mPlatformWebView = flutterWebView;
    }

    @Override
    public boolean checkNativeCall(String url) {
        // Both patterns are anchored with ^ and $, so find matches only whole URLs here.
        return  QUIT_PATTERN.matcher(url).find() || STATE_PATTERN.matcher(url).find();
    }

    public boolean isQuitIntercepted() {
        if (!checkNeedQuitIntercept()) {
            return false;
        }
        onBackIntercept();
        return true;
    }

    @Override
    public void onCreate(WebView2 webView, @Nullable Bundle savedInstanceState) {
        super.onCreate(webView, savedInstanceState);
        mWebView = webView;
    }

    @Override
    public void onPageStarted(String url) {
        try{
            Uri uri = Uri.parse(url);
            String quitIntercept = uri.getQueryParameter(KEY_QUIT_INTERCEPT);
            // Only a present parameter changes the map, and its absence leaves any earlier flag
            // for that page in place. For a URL ending in ?solvilix_native_quit_intercept=0&a=1,
            // the key is the URL without its query and the value is false, because the Android
            // parser treats only "false" and "0" as false.
            if (quitIntercept != null) {
                Uri pageUri = uri.buildUpon().clearQuery().build();
                boolean intercept = uri.getBooleanQueryParameter(KEY_QUIT_INTERCEPT, false);
                mQuitInterceptMap.put(pageUri.toString(), intercept);
            }
        } catch (Exception e) {
            Logger.log("QuitInterceptorListener", "Uri parse exception." + url + " " + e.getMessage());
        }

    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (QUIT_PATTERN.matcher(url).find()) {
            try {
                // Marks the page currently shown, not the intercept URL itself. Any failure here
                // is logged, and the call is still reported as handled.
                Uri uri = Uri.parse(mWebView.getUrl());
                uri = uri.buildUpon().clearQuery().build();
                mQuitInterceptMap.put(uri.toString(), true);
            } catch (Throwable e) {
                Logger.log("QuitInterceptorListener", "Uri parse exception." + url + " " + e.getMessage());
            }
            return true;
        } else if (STATE_PATTERN.matcher(url).find()) {
            if (mWebView != null) {
                // The booleans format as true or false, so the callback gets an argument such as {
                // canGoBack: true, canGoForward: false}.
                String js = String.format("if (window.nativeBridge && window.nativeBridge.onNativeBackForwardStatus) window.nativeBridge.onNativeBackForwardStatus({ canGoBack: %s, canGoForward: %s})", isWebViewCanGoBack(), isWebViewCanGoForward());
                mWebView.evaluateJavascript(js);
            }
            return true;
        }
        return false;
    }
}
