/*
 * Lets the web page keep the device screen awake. Loading keep_screen_on/enable sets
 * FLAG_KEEP_SCREEN_ON on the host activity's window, and keep_screen_on/disable clears it. The
 * flag is also cleared when the listener is destroyed, so a page that never disables it does not
 * leave the screen on after it goes away. Window errors are only logged.
 */
package com.solvilix.biz.web.handler;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import java.util.regex.Pattern;

import app.webview.core.WebView2;

import webhost.WebViewHost;

import logging.Logger;

/**
 * 常亮处理
 */

public class ScreenKeepOnListener extends WebViewListenerAdapter {

    private static final String TAG = "ScreenKeepOnListener";

    /**
     * Dots are escaped and only the start is anchored, so anything after enable or disable still
     * matches.
     */
    private static final String URL_KEEP_SCREEN_ON_ENABLE = "^solvilix\\.native\\.app://webview/keep_screen_on/enable";
    private static final String URL_KEEP_SCREEN_ON_DISABLE = "^solvilix\\.native\\.app://webview/keep_screen_on/disable";

    private static final Pattern PATTERN_ENABLE = Pattern.compile(URL_KEEP_SCREEN_ON_ENABLE);

    private static final Pattern PATTERN_DISABLE = Pattern.compile(URL_KEEP_SCREEN_ON_DISABLE);

    protected ScreenKeepOnListener(WebViewHost webViewHost) {
        super(webViewHost);
    }

    @Override
    public void onCreate(WebView2 webView, @Nullable Bundle savedInstanceState) {
        super.onCreate(webView, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // 页面销毁时自动禁用常亮
        disableKeepScreenOn();
        super.onDestroy();
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        // A null URL is never a native call here, so it is left to other listeners.
        if (url == null) {
            return false;
        }

        // 处理开启常亮请求
        if (PATTERN_ENABLE.matcher(url).find()) {
            enableKeepScreenOn();
            return true;
        }

        // 处理关闭常亮请求
        if (PATTERN_DISABLE.matcher(url).find()) {
            disableKeepScreenOn();
            return true;
        }

        return false;
    }

    @Override
    public boolean checkNativeCall(String url) {
        if (url == null) {
            return false;
        }
        return PATTERN_ENABLE.matcher(url).find() || PATTERN_DISABLE.matcher(url).find();
    }

    /**
     * 开启屏幕常亮
     */
    private void enableKeepScreenOn() {
        try {
            // Each step is null-checked and any throwable is logged, so a missing activity or
            // window simply turns this into a no-op.
            if (mWebViewHost != null && mWebViewHost.getActivity() != null) {
                Window window = mWebViewHost.getActivity().getWindow();
                if (window != null) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    Logger.debug(TAG, "Screen keep on enabled");
                }
            }
        } catch (Throwable e) {
            Logger.error(TAG, "Failed to enable keep screen on: " + e.getMessage());
        }
    }

    /**
     * 关闭屏幕常亮
     */
    private void disableKeepScreenOn() {
        try {
            if (mWebViewHost != null && mWebViewHost.getActivity() != null) {
                Window window = mWebViewHost.getActivity().getWindow();
                if (window != null) {
                    // Clearing a flag that was never set changes nothing, so disable can run any
                    // number of times, including from onDestroy after an explicit disable.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    Logger.debug(TAG, "Screen keep on disabled");
                }
            }
        } catch (Throwable e) {
            Logger.error(TAG, "Failed to disable keep screen on: " + e.getMessage());
        }
    }
}
