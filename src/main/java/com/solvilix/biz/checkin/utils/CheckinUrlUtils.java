/*
 * Hands a check-in off to a web page: given a non-empty URL, it opens the in-app web screen with
 * the default web listener and closes the calling screen.
 */
package com.solvilix.biz.checkin.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.solvilix.biz.web.WebPageIntentBuilder;
import com.solvilix.biz.web.handler.DefaultWebViewListener;

/**
 * Where the server hands out a web check-in page, the check-in goes on there instead of the native
 * screen.
 */
public class CheckinUrlUtils {

    public static void handleUrl(Activity activity, String url) {
        // With no URL, or with a screen that is already closing, nothing happens and the caller
        // stays open.
        if (TextUtils.isEmpty(url) || activity.isFinishing()) {
            return;
        }
        activity.startActivity(new WebPageIntentBuilder(activity)
                .setUrl(url)
                .setHandler(DefaultWebViewListener.class)
                .build());
        // Finishing after starting the web screen keeps the replaced screen off the back stack.
        activity.finish();
    }
}
