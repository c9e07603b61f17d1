/*
 * Keeps the count of unfinished starts in private shared preferences, which decide at init whether
 * this start runs in safe mode.
 */
package safemode;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * Safe mode: when the last starts failed before the app finished loading, the next start loads only
 * the minimal core. init counts each start; a start that loads fully calls markBootCompleted, which
 * clears the count. Entering safe mode clears it too, so the start after a safe one tries a full load.
 */
public final class SafeMode {
    public static final int MAX_FAILED_BOOTS = 3;
    private static final String PREFS = "skeleton_safe_mode";
    private static final String KEY_FAILED_BOOTS = "failed_boots";
    /**
     * Volatile so the value init sets on one thread is seen by isEnabled on another.
     */
    private static volatile boolean enabled;

    private SafeMode() {
    }

    public static void init(Context context) {
        SharedPreferences sp = prefs(context);
        int failed = sp.getInt(KEY_FAILED_BOOTS, 0);
        // With MAX_FAILED_BOOTS 3, stored counts 0, 1 and 2 give a normal start and 3 or more give
        // safe mode, so the fourth start after three unfinished ones is safe.
        enabled = failed >= MAX_FAILED_BOOTS;
        // commit writes synchronously, so the raised count is stored before loading goes on and a
        // crash during loading still leaves it counted.
        sp.edit().putInt(KEY_FAILED_BOOTS, failed + 1).commit();
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void enter(Context context) {
        Log.w("SafeMode", "enter safe mode after " + prefs(context).getInt(KEY_FAILED_BOOTS, 0) + " starts");
        // commit here too, so the reset is on disk before the safe start goes on.
        prefs(context).edit().putInt(KEY_FAILED_BOOTS, 0).commit();
    }

    public static void markBootCompleted(Context context) {
        // apply writes in the background; the start has already loaded, so a later write is
        // enough.
        prefs(context).edit().putInt(KEY_FAILED_BOOTS, 0).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
