/*
 * Reads and writes the WebView debugging switch in the "solvilix_common" shared preferences, and
 * passes each new value on to WebViewFactory.
 */
package com.solvilix.biz.web;

import android.content.Context;
import android.content.SharedPreferences;

import webhost.WebViewFactory;

public class WebViewDebugPrefs {

    public static boolean isWebDebugEnabled(Context context) {
        // A null context reads as disabled.
        if (context == null) {
            return false;
        }
        return context
                .getSharedPreferences("solvilix_common", Context.MODE_PRIVATE)
                .getBoolean("debug_webview",false);
    }

    public static void setWebDebugEnabled(Context context, boolean debugEnabled) {
        if (context != null) {
            SharedPreferences preferences = context
                    .getSharedPreferences("solvilix_common", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("debug_webview", debugEnabled);
            // apply writes to disk in the background, but isWebDebugEnabled sees the new value at
            // once.
            editor.apply();
        }
        // The factory is updated even with a null context, in which case the setting lasts only
        // for this process.
        WebViewFactory.getInstance().setDebugEnabled(debugEnabled);
    }
}
