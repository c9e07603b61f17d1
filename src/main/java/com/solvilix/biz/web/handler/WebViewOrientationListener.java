/*
 * Lets web content switch the host activity between landscape and portrait. A URL starting with
 * the landscape or portrait path is acted on in onUrlLoading, and checkNativeCall reports the same
 * two matches. Both actions go through applyOrientation, which sets the requested orientation on
 * the host's activity. At creation, onCreate also reads the url extra of the launching intent and
 * starts the page in landscape if its bay_orientation query parameter asks for it. Failures return
 * early or are logged rather than thrown.
 */
package com.solvilix.biz.web.handler;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

import app.webview.core.WebView2;

import logging.Logger;

import webhost.WebViewHost;

/**
 * WebView 屏幕方向监听器
 * <p>
 * 支持 URL "solvilix.native.app://webview/orientation" 控制屏幕方向：
 * - solvilix.native.app://webview/orientation/landscape — 横屏显示
 * - solvilix.native.app://webview/orientation/portrait — 竖屏显示
 */
public class WebViewOrientationListener extends WebViewListenerAdapter {
    private static final String TAG = "WebViewOrientationListener";

    private static final String URL_ORIENTATION_LANDSCAPE =
            "^solvilix\\.native\\.app://webview/orientation/landscape";
    private static final String URL_ORIENTATION_PORTRAIT =
            "^solvilix\\.native\\.app://webview/orientation/portrait";

    private static final Pattern PATTERN_LANDSCAPE =
            Pattern.compile(URL_ORIENTATION_LANDSCAPE);
    private static final Pattern PATTERN_PORTRAIT =
            Pattern.compile(URL_ORIENTATION_PORTRAIT);

    // Intent URL Query 参数名
    private static final String QUERY_ORIENTATION = "bay_orientation";
    /**
     * Compared without regard to case, so landscape, LANDSCAPE and Landscape all select landscape.
     * No other value is checked at creation.
     */
    private static final String QUERY_VALUE_LANDSCAPE = "landscape";

    protected WebViewOrientationListener(final WebViewHost webViewHost) {
        super(webViewHost);
    }

    @Override
    public boolean onUrlLoading(@Nullable final String url) {
        // A null URL is left unhandled.
        if (url == null) {
            return false;
        }

        // Landscape is tested first. The user-landscape constant lets the sensor choose either
        // landscape side, while the portrait constant fixes normal portrait.
        if (PATTERN_LANDSCAPE.matcher(url).find()) {
            applyOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            return true;
        }
        if (PATTERN_PORTRAIT.matcher(url).find()) {
            applyOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }

        return false;
    }

    @Override
    public boolean checkNativeCall(final String url) {
        if (url == null) {
            return false;
        }
        // Must stay in step with the two tests in onUrlLoading, which returns true for exactly
        // these URLs.
        return PATTERN_LANDSCAPE.matcher(url).find()
                || PATTERN_PORTRAIT.matcher(url).find();
    }

    @Override
    public void onCreate(final WebView2 webView,
                         @Nullable final android.os.Bundle savedInstanceState) {
        super.onCreate(webView, savedInstanceState);
        // Runs once at creation, so later page loads never re-read bay_orientation from the
        // intent.
        applyInitialOrientationIfNeeded();
    }

    // ------------------------------------------------------------------------
    //  Private helpers
    // ------------------------------------------------------------------------

    /**
     * 从 Intent URL 查询参数中检测初始屏幕方向设置。
     */
    private void applyInitialOrientationIfNeeded() {
        if (mWebViewHost == null) {
            return;
        }
        android.content.Intent intent = mWebViewHost.getIntent();
        if (intent == null) {
            return;
        }
        // The starting URL is read from the intent's url extra; a missing or empty value means no
        // initial change.
        String url = intent.getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }

        String orientation = null;
        // A parse failure is logged and ends the check, leaving the activity's orientation as it
        // was.
        try {
            orientation = Uri.parse(url).getQueryParameter(QUERY_ORIENTATION);
        } catch (Exception e) {
            Logger.error(TAG, "Uri parse failed for initial orientation: " + url
                    + " " + e.getMessage());
            return;
        }

        // equalsIgnoreCase is null-safe, so a URL without bay_orientation skips this without
        // error.
        if (QUERY_VALUE_LANDSCAPE.equalsIgnoreCase(orientation)) {
            applyOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
        }
    }

    /**
     * 应用屏幕方向，包含 Activity 空安全检查。
     */
    private void applyOrientation(final int orientation) {
        try {
            if (mWebViewHost == null) {
                return;
            }
            final Activity activity = mWebViewHost.getActivity();
            if (activity == null) {
                return;
            }
            // Called from onUrlLoading and from creation alike; a missing host or activity makes
            // it a silent no-op.
            activity.setRequestedOrientation(orientation);
            Logger.d(TAG, "Orientation applied: " + orientation);
        } catch (Throwable throwable) {
            Logger.error(TAG, "Failed to apply orientation: " + throwable.getMessage());
        }
    }
}
