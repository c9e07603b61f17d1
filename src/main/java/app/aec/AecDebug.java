package app.aec;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import logging.Logger;

/**
 * Detailed logs (and PCM dumps) of the echo canceller, on in debuggable builds only.
 */
public final class AecDebug {

    private static volatile boolean sEnabled;

    private AecDebug() {
    }

    public static void init(Context context) {
        sEnabled = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isEnabled() {
        return sEnabled;
    }

    public static void log(String tag, String msg) {
        if (sEnabled) {
            Logger.debug(tag, msg);
        }
    }
}
