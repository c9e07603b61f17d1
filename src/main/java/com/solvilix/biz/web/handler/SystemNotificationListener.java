/*
 * Notification settings command: it opens this app's notification settings screen and, if that
 * fails, the app details settings screen instead; the command URL is always consumed.
 */
package com.solvilix.biz.web.handler;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.Nullable;

import logging.Logger;
import webhost.WebViewHost;

/**
 * solvilix.native.app://system/notification/settings: opens the system's notification settings of
 * this app, falling back to its app details page.
 */
public class SystemNotificationListener extends WebViewListenerAdapter {

    private static final String TAG = "SystemNotificationListener";
    private static final String URL_SETTINGS = "solvilix.native.app://system/notification/settings";

    protected SystemNotificationListener(WebViewHost host) {
        super(host);
    }

    @Override
    public boolean checkNativeCall(String url) {
        return url != null && url.startsWith(URL_SETTINGS);
    }

    @Override
    public boolean onUrlLoading(@Nullable String url) {
        if (!checkNativeCall(url)) {
            return false;
        }
        Activity activity = mWebViewHost.getActivity();
        // EXTRA_APP_PACKAGE names this app so the settings screen opens on its entry.
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            // ACTION_APP_NOTIFICATION_SETTINGS exists only from API 26, so older systems can end
            // up in this branch. The fallback addresses the app with a package: URI built from its
            // package name.
            Logger.warn(TAG, "no notification settings: " + e.getMessage());
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }
        return true;
    }
}
