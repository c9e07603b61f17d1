/*
 * Takes the app's own deep links out of the page. A URL whose scheme and host match is reopened as
 * an ACTION_VIEW intent limited to this app's package, so the system sends it to one of the app's
 * activities.
 */
package com.solvilix.biz.web.handler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import logging.Logger;
import webhost.WebViewHost;

/**
 * Opens the app's own links (solvilix://com.solvilix.speak/...) in the app instead of the page.
 */
public class NativeListener extends WebViewListenerAdapter {

    private static final String TAG = "NativeListener";

    protected NativeListener(WebViewHost host) {
        super(host);
    }

    @Override
    public boolean checkNativeCall(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return TextUtils.equals(uri.getScheme(), "solvilix") && TextUtils.equals(uri.getHost(), "com.solvilix.speak");
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (!checkNativeCall(url)) {
            return false;
        }
        Activity activity = mWebViewHost.getActivity();
        // setPackage keeps the intent inside this app even if other apps register the same scheme.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // On failure the URL is still consumed, so the page does not try to load the custom
            // scheme itself.
            Logger.error(TAG, "open " + url + " failed: " + e.getMessage());
        }
        return true;
    }
}
