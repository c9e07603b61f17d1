/*
 * Sends every message at Android's debug level under the caller's tag.
 */
package com.norrinix.common.util;

import android.util.Log;

/**
 * Debug log of the ad SDK's services and web views.
 */
public final class AppLog {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
