/*
 * Adjusts the host activity's window from URL query parameters and exposes a JavaScript object to
 * the page. The checks run on the intent's url extra at creation and again on each URL given to
 * onPageStarted. solvilix_immersive_mode decides whether the action bar and toolbar shadow are
 * hidden and content draws behind a transparent status bar. solvilix_statusbar_style decides
 * whether the status bar is set to black or white. onCreate registers JsBridge as
 * window.bayViewObj, so page script can read the status bar height, change the bar's style or
 * finish the activity.
 */
package com.solvilix.biz.web.handler;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.solvilix.biz.common.BizActivity;

import app.res.ViewIds;

import app.webview.core.WebView2;

import screen.ScreenUtils;

import logging.Logger;

import webhost.WebViewHost;

public class WindowListener extends WebViewListenerAdapter {
    private static final String TAG = "WindowListener";

    /**
     * Pages reach JsBridge's methods through this name, as window.bayViewObj.
     */
    private static final String BAY_JS_OBJECT_NAME = "bayViewObj";

    private static final String KEY_IMMERSIVE_MODE = "solvilix_immersive_mode";
    private static final String KEY_STATUS_BAR_STYLE = "solvilix_statusbar_style";
    /**
     * These style codes are shared by the URL parameter and changeStatusbarStyle; any other number
     * is ignored.
     */
    private static final int STATUS_BAR_STYLE_WHITE = 1;
    private static final int STATUS_BAR_STYLE_BLACK = 0;

    protected WindowListener(final WebViewHost webViewHost) {
        super(webViewHost);
    }

    @Override
    public void onPageStarted(final String url) {
        super.onPageStarted(url);
        // Runs on every page start, so a later page can turn immersive mode on or change the
        // style. Nothing here turns immersive mode back off.
        checkImmersiveMode(url);
        checkStatusBar(url);
    }

    @Override
    public boolean checkNativeCall(final String url) {
        return false;
    }

    @Override
    public void onCreate(final WebView2 webView, @Nullable final Bundle savedInstanceState) {
        super.onCreate(webView, savedInstanceState);
        // Registered before the intent checks, so the bridge exists even when the intent carries
        // no URL.
        webView.addJavascriptInterface(new JsBridge(), BAY_JS_OBJECT_NAME);

        Intent intent = mWebViewHost.getIntent();
        if (intent == null) {
            return;
        }
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        checkImmersiveMode(url);
        checkStatusBar(url);
    }

    private void checkImmersiveMode(String url) {
        Uri uri;
        try {
            uri = Uri.parse(url);
            // If the parameter is absent, the window is left as it is.
            if (uri.getQueryParameter(KEY_IMMERSIVE_MODE) == null) {
                return;
            }
            // Android's boolean query reader treats 0 and false (in any case) as false and other
            // values as true. For example, solvilix_immersive_mode=1 turns immersive mode on.
            boolean isImmersive = uri.getBooleanQueryParameter(KEY_IMMERSIVE_MODE, false);
            if (isImmersive) {
                openImmersiveMode();
            }
        } catch (Throwable throwable) {
            Logger.error(TAG, "Uri parse exception." + url + " " + throwable.getMessage());
            throwable.printStackTrace();
        }
    }

    private void checkStatusBar(String url) {
        Uri uri;
        try {
            uri = Uri.parse(url);
            final String styleCode = uri.getQueryParameter(KEY_STATUS_BAR_STYLE);
            if (styleCode == null) {
                return;
            }
            // A non-numeric value such as black throws NumberFormatException, which the catch
            // below logs. A value of 0 means black and 1 means white.
            final int style = Integer.valueOf(styleCode);
            if (style == STATUS_BAR_STYLE_BLACK) {
                setStatusBarBlack();
            } else if (style == STATUS_BAR_STYLE_WHITE) {
                setStatusBarWhite();
            }
        } catch (Exception e) {
            Logger.error(TAG, "Uri parse exception." + url + " " + e.getMessage());
            e.printStackTrace();
        }
    }

    private void openImmersiveMode() {
        // The action bar is hidden only when the activity is a BizActivity.
        if (mWebViewHost.getActivity() instanceof BizActivity) {
            final ActionBar actionBar = ((BizActivity) mWebViewHost.getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }

        final View shadowView = mWebViewHost.getActivity().findViewById(ViewIds.toolbar_shadow);
        if (shadowView != null) {
            shadowView.setVisibility(View.GONE);
        }

        final Window window = mWebViewHost.getActivity().getWindow();
        final View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lets page content extend behind the status bar. The bar stays visible,
        // but becomes transparent after the window calls below.
        final int flags = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(flags);

        // Drawing system bar backgrounds must be enabled for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    private void setStatusBarBlack() {
        ((BizActivity) mWebViewHost.getActivity()).getSoftBar().setBlack();
    }

    private void setStatusBarWhite() {
        ((BizActivity) mWebViewHost.getActivity()).getSoftBar().setWhite();
    }

    public class JsBridge {
        @JavascriptInterface
        public int getStatusbarHeight() {
            Activity activity = mWebViewHost.getActivity();
            // Converts pixels to density-independent units for the page. For example, 72 px at
            // density 3.0 gives 24; any fraction is dropped by the cast.
            return (int) (ScreenUtils.getStatusBarHeight(activity) / activity.getResources().getDisplayMetrics().density);
        }

        @JavascriptInterface
        public void changeStatusbarStyle(final int style) {
            // Window changes must run on the main thread, hence the post. The BizActivity check
            // keeps the casts in the setters from failing.
            mWebViewHost.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!(mWebViewHost.getActivity() instanceof BizActivity)) {
                        return;
                    }
                    if (style == STATUS_BAR_STYLE_BLACK) {
                        setStatusBarBlack();
                    } else if (style == STATUS_BAR_STYLE_WHITE) {
                        setStatusBarWhite();
                    }
                }
            });
        }

        @JavascriptInterface
        public void closeWebview() {
            // Ends the host activity, which closes this web page with it.
            mWebViewHost.getActivity().finish();
        }

    }
}
