/*
 * Hides the status bar, the navigation bar or both when the activity is created, based on query
 * parameters in the url extra of the launching intent. onCreate calls
 * applyInitialSystemUiIfNeeded, which parses that URL and reads bay_status_bar and bay_home_bar
 * through safeGetQuery and isHide. Only when at least one of them asks to hide does it call
 * applySystemUiHide, which sets flags on the window's decor view. No URL is intercepted, because
 * checkNativeCall always returns false.
 */
package com.solvilix.biz.web.handler;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import app.webview.core.WebView2;

import logging.Logger;

import webhost.WebViewHost;

/**
 * WebView 系统 UI 可见性监听器
 * <p>
 * 支持 Intent URL Query 参数控制状态栏和导航条的初始可见性：
 * - bay_status_bar=hide — 隐藏状态栏
 * - bay_home_bar=hide — 隐藏导航条
 */
public class WebViewSystemUiListener extends WebViewListenerAdapter {
    private static final String TAG = "WebViewSystemUiListener";

    // Intent URL Query 参数名
    private static final String QUERY_STATUS_BAR = "bay_status_bar";
    private static final String QUERY_HOME_BAR = "bay_home_bar";
    private static final String QUERY_VALUE_HIDE = "hide";

    protected WebViewSystemUiListener(final WebViewHost webViewHost) {
        super(webViewHost);
    }

    @Override
    public boolean checkNativeCall(final String url) {
        // No URL is claimed as a native call; this listener acts only through onCreate.
        return false;
    }

    @Override
    public void onCreate(final WebView2 webView,
                         @Nullable final android.os.Bundle savedInstanceState) {
        super.onCreate(webView, savedInstanceState);
        // Runs once at creation; page navigation later does not re-apply or undo the hidden bars.
        applyInitialSystemUiIfNeeded();
    }

    // ------------------------------------------------------------------------
    //  Private helpers
    // ------------------------------------------------------------------------

    /**
     * 从 Intent URL 查询参数中检测初始系统 UI 可见性设置。
     */
    private void applyInitialSystemUiIfNeeded() {
        if (mWebViewHost == null) {
            return;
        }
        android.content.Intent intent = mWebViewHost.getIntent();
        if (intent == null) {
            return;
        }
        // A missing or empty url extra means the bars keep their default visibility.
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }

        final android.net.Uri uri;
        try {
            // If parsing throws, the failure is logged and both bars are left as they are.
            uri = android.net.Uri.parse(url);
        } catch (Exception e) {
            Logger.error(TAG, "Uri parse failed for system ui: " + url
                    + " " + e.getMessage());
            return;
        }

        // Each parameter is read on its own. For example, bay_status_bar=HIDE&bay_home_bar=show
        // gives hideStatus true and hideHome false. A missing parameter yields null and counts as
        // not hidden.
        boolean hideStatus = isHide(safeGetQuery(uri, QUERY_STATUS_BAR));
        boolean hideHome = isHide(safeGetQuery(uri, QUERY_HOME_BAR));

        // With neither bar to hide, the window's flags are left untouched.
        if (hideStatus || hideHome) {
            applySystemUiHide(hideStatus, hideHome);
        }
    }

    private boolean isHide(String value) {
        // Case is ignored, and a null value yields false.
        return QUERY_VALUE_HIDE.equalsIgnoreCase(value);
    }

    /**
     * 安全获取 URL 查询参数的值，出错时返回 null。
     */
    private String safeGetQuery(android.net.Uri uri, String key) {
        try {
            // Any exception from reading the parameter becomes null, which isHide treats as not
            // hidden, so one bad key cannot stop the other from being read.
            return uri.getQueryParameter(key);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 隐藏系统 UI 栏，含 Activity 空安全检查。
     */
    private void applySystemUiHide(boolean hideStatusBar, boolean hideNavBar) {
        try {
            if (mWebViewHost == null) {
                return;
            }
            final Activity activity = mWebViewHost.getActivity();
            if (activity == null) {
                return;
            }
            final Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            final View decorView = window.getDecorView();
            // Starts from the current flags so earlier settings survive. Immersive sticky lets a
            // swipe show the bars briefly before they hide again, and layout stable keeps the
            // content layout from shifting as they come and go.
            int flags = decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            if (hideStatusBar) {
                // FULLSCREEN hides the status bar, and LAYOUT_FULLSCREEN lets content draw in the
                // space it leaves.
                flags |= View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            }
            if (hideNavBar) {
                // HIDE_NAVIGATION hides the navigation bar, and LAYOUT_HIDE_NAVIGATION lets
                // content extend beneath it.
                flags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }

            decorView.setSystemUiVisibility(flags);
            Logger.d(TAG, "System UI hidden: status=" + hideStatusBar
                    + " home=" + hideNavBar);
        } catch (Throwable throwable) {
            // Any throwable is logged and swallowed, so a window failure cannot break activity
            // creation.
            Logger.error(TAG, "Failed to hide system UI: " + throwable.getMessage());
        }
    }
}
