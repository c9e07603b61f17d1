/*
 * Writes page log lines to the app's Logger. tag defaults to WebLog, and level picks error, warn
 * or info.
 */
package com.solvilix.biz.web.handler;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import logging.Logger;
import webhost.WebViewHost;

/**
 * solvilix.native.app://webview/log?level=&tag=&msg=: writes the page's message to the app's log.
 */
public class LogListener extends WebViewListenerAdapter {

    private static final String URL_LOG = "solvilix.native.app://webview/log";

    protected LogListener(WebViewHost host) {
        super(host);
    }

    @Override
    public boolean checkNativeCall(String url) {
        return url != null && url.startsWith(URL_LOG);
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (!checkNativeCall(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String tag = uri.getQueryParameter("tag");
        tag = TextUtils.isEmpty(tag) ? "WebLog" : tag;
        // msg is null when absent and is passed to Logger as it is.
        String msg = uri.getQueryParameter("msg");
        String level = uri.getQueryParameter("level");
        // Only the exact lower-case names match: level=error and level=warn pick those levels, and
        // anything else, including ERROR or no level, logs at info.
        if (TextUtils.equals(level, "error")) {
            Logger.error(tag, msg);
        } else if (TextUtils.equals(level, "warn")) {
            Logger.warn(tag, msg);
        } else {
            Logger.info(tag, msg);
        }
        return true;
    }
}
