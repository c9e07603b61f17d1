package com.solvilix.biz.web.utils;

import android.content.ContentResolver;
import android.content.Context;

/**
 * What a web page's share falls back to when the page names no image: the app's icon.
 */
public final class WebShareContextHelper {

    private WebShareContextHelper() {
    }

    public static String getFallbackShareData(Context context) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/"
                + context.getApplicationInfo().icon;
    }
}
