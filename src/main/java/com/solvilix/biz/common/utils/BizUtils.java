/*
 * Starts a view intent for the parsed url; when no app can handle it, startActivity throws
 * ActivityNotFoundException.
 */
package com.solvilix.biz.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a link from a screen in the app that handles it.
 */
public final class BizUtils {

    public static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
