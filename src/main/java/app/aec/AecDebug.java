package app.aec;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import logging.Logger;

/**
 * Detailed AEC logs and the PCM dump, on in debuggable builds.
 */
public final class AecDebug {

    private static volatile boolean enabled;

    private AecDebug() {
    }

    static void init(Context context) {
        enabled = context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    static boolean isEnabled() {
        return enabled;
    }

    public static void log(String tag, String msg) {
        if (enabled) {
            Logger.debug(tag, msg);
        }
    }
}
