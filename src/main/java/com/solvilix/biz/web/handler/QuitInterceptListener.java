/*
 * Lets a web page take over the back key and the toolbar home button. Pages opt in by address: a
 * page loaded with the solvilix_native_quit_intercept query parameter, or one that sends
 * intercept_quit, gets an entry in a map keyed by its URL without the query. When the current
 * page's entry is true, back and home presses are consumed and forwarded to
 * window.nativeBridge.onNativeQuitClicked with "back" or "close". The listener also answers
 * back_forward_status calls by pushing the web view's canGoBack and canGoForward values to the
 * page.
 */
package com.solvilix.biz.web.handler;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;
import java.util.regex.Pattern;

import app.webview.core.WebView2;

import webhost.LifecycleDispatcher;
import webhost.WebViewHost;

import logging.Logger;

public class QuitInterceptListener extends WebViewListenerAdapter {

    /**
     * Query parameter a page adds to its own URL to switch interception on or off for that
     * address.
     */
    private static final String KEY_QUIT_INTERCEPT = "solvilix_native_quit_intercept";

    private static final Pattern QUIT_PATTERN =
            Pattern.compile("^solvilix.native.app://webview/intercept_quit$");
    private static final Pattern STATE_PATTERN =
            Pattern.compile("^solvilix.native.app://webview/back_forward_status$");

    private final HashMap<String, Boolean> mQuitInterceptMap = new HashMap<>();

    private WebView2 mWebView;

    protected QuitInterceptListener(WebViewHost webViewHost) {
        super(webViewHost);
        webViewHost.addLifecycleListener(new WebViewHost.LifecycleListener() {
            @Override
            public void onCreate(Intent intent, Bundle savedInstanceState) {
                LifecycleDispatcher.dispatchCreate(this, intent, savedInstanceState);
            }

            // Only the home item is intercepted, and only when the current page opted in.
            // trackMenuItem runs on every return path so analytics see each selection.
            @Override
            @SensorsDataInstrumented
            public boolean onOptionsItemSelected(MenuItem item) {
                if (!checkNeedQuitIntercept()) {
                    SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                    return false;
                }
                if (item.getItemId() == android.R.id.home) {
                    onCloseIntercept();
                    SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                    return true;
                }
                SensorsDataAutoTrackHelper.trackMenuItem(this, item);
                return false;
            }

            @Override
            public boolean onCreateOptionsMenu(Menu menu) {
                return LifecycleDispatcher.dispatchCreateOptionsMenu(this, menu);
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                LifecycleDispatcher.dispatchActivityResult(this, requestCode, resultCode, data);
            }

            @Override
            public boolean onBackPressed() {
                // Returning true tells the host the back press is consumed, so the page handles it
                // instead of the activity.
                if (!checkNeedQuitIntercept()) {
                    return false;
                }
                onBackIntercept();
                return true;
            }

            @Override
            public void onDestroy() {
                LifecycleDispatcher.dispatchDestroy(this);
            }

            @Override
            public void onNewIntent(Intent intent) {
                LifecycleDispatcher.dispatchNewIntent(this, intent);
            }

            @Override
            public void onPause() {
                LifecycleDispatcher.dispatchPause(this);
            }

            @Override
            public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                return LifecycleDispatcher.dispatchRequestPermissionsResult(this, requestCode, permissions,
                        grantResults);
            }

            @Override
            public void onRestoreInstanceState(Bundle savedInstanceState) {
                LifecycleDispatcher.dispatchRestoreInstanceState(this, savedInstanceState);
            }

            @Override
            public void onResume() {
                LifecycleDispatcher.dispatchResume(this);
            }

            @Override
            public void onSaveInstanceState(Bundle outState) {
                LifecycleDispatcher.dispatchSaveInstanceState(this, outState);
            }

            @Override
            public void onStart() {
                LifecycleDispatcher.dispatchStart(this);
            }

            @Override
            public void onStop() {
                LifecycleDispatcher.dispatchStop(this);
            }
        });
    }

    @Override
    public void onCreate(WebView2 webView, @Nullable Bundle savedInstanceState) {
        super.onCreate(webView, savedInstanceState);
        mWebView = webView;
    }

    @Override
    public void onPageStarted(String url) {
        try {
            Uri uri = Uri.parse(url);
            // A page without the parameter leaves any earlier entry for the same address
            // unchanged.
            if (uri.getQueryParameter(KEY_QUIT_INTERCEPT) == null) {
                return;
            }
            String uriKey = uri.buildUpon().clearQuery().build().toString();
            // getBooleanQueryParameter gives false for "false" or "0" and true for any other
            // value, so =1 or =yes both enable interception.
            boolean uriValue = uri.getBooleanQueryParameter(KEY_QUIT_INTERCEPT, false);
            mQuitInterceptMap.put(uriKey, uriValue);
        } catch (Exception e) {
            Logger.error("QuitInterceptorListener",
                    "Uri parse exception."
                            + url + " " + e.getMessage());
        }
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (QUIT_PATTERN.matcher(url).find()) {
            try {
                // Keys on the web view's current page, not on the native call URL, so the page
                // that sends intercept_quit opts itself in. Any error here is only logged, and the
                // call is still consumed.
                String quitInterceptUrl = Uri.parse(mWebView.getUrl())
                        .buildUpon()
                        .clearQuery()
                        .build()
                        .toString();
                mQuitInterceptMap.put(quitInterceptUrl, true);
            } catch (Throwable t) {
                Logger.error("QuitInterceptorListener",
                        "Uri parse exception."
                                + url + " " + t.getMessage());
            }
            return true;
        }

        if (STATE_PATTERN.matcher(url).find()) {
            if (mWebView != null) {
                // The guard makes the script do nothing on pages whose bridge lacks
                // onNativeBackForwardStatus; %s renders the booleans as true or false.
                String json =
                        String.format("if (window.nativeBridge && window.nativeBridge." +
                                        "onNativeBackForwardStatus)" +
                                        " window.nativeBridge.onNativeBackForwardStatus(" +
                                        "{ canGoBack: %s, canGoForward: %s})",
                                isWebViewCanGoBack(),
                                isWebViewCanGoForward());
                mWebView.evaluateJavascript(json);
            }
            return true;
        }

        return false;
    }

    @Override
    public boolean checkNativeCall(String url) {
        return QUIT_PATTERN.matcher(url).find() || STATE_PATTERN.matcher(url).find();
    }

    /**
     * Both helpers report false while no web view has been set.
     */
    private boolean isWebViewCanGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    private boolean isWebViewCanGoForward() {
        return mWebView != null && mWebView.canGoForward();
    }

    /**
     * 检查并获取回退拦截状态
     */
    private boolean checkNeedQuitIntercept() {
        if (mWebView == null) {
            return false;
        }

        if (TextUtils.isEmpty(mWebView.getUrl())) {
            return false;
        }

        try {
            // Strips the query the same way the keys were built, so the lookup finds the address
            // the page opted in under; a missing entry means no interception.
            String currentUrl = Uri.parse(mWebView.getUrl()).buildUpon().clearQuery().build().toString();
            Boolean interceptResult = mQuitInterceptMap.get(currentUrl);

            return interceptResult != null && interceptResult;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private void onBackIntercept() {
        if (mWebView == null) {
            return;
        }
        // The && chain calls the handler only when the bridge defines it.
        mWebView.evaluateJavascript("window.nativeBridge&&window.nativeBridge.onNativeQuitClicked&&" +
                "window.nativeBridge.onNativeQuitClicked(\"back\")");
    }

    private void onCloseIntercept() {
        if (mWebView == null) {
            return;
        }
        mWebView.evaluateJavascript("window.nativeBridge&&window.nativeBridge.onNativeQuitClicked&&" +
                "window.nativeBridge.onNativeQuitClicked(\"close\")");
    }
}
