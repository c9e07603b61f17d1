/*
 * The two flags are cached in volatile static fields, so readers on any thread need no disk
 * access. The tip timestamp is always read from the preferences file. Each setter updates the
 * cache first and then saves with apply, which writes in the background. Until init runs, both
 * flags read false.
 */
package com.solvilix.base.http.cellular;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's cellular-assist settings: whether Wi-Fi requests may fail over to cellular, whether
 * the tip may show again, and when it last showed. init loads them; the setters save them.
 */
public final class NetworkOptimizationHelper {
    private static final String PREFS_NAME = "network_optimization";
    private static final String KEY_CELLULAR_ASSIST = "cellular_assist_enabled";
    private static final String KEY_NO_MORE_REMIND = "no_more_remind";
    private static final String KEY_LAST_TIP_SHOWN = "last_tip_shown";
    private static volatile boolean sCellularAssistEnabled;
    private static volatile boolean sNoMoreRemindEnabled;

    private NetworkOptimizationHelper() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        // Both default to false, so a fresh install starts with assist off and the tip still
        // allowed.
        sCellularAssistEnabled = prefs.getBoolean(KEY_CELLULAR_ASSIST, false);
        sNoMoreRemindEnabled = prefs.getBoolean(KEY_NO_MORE_REMIND, false);
    }

    public static boolean isCellularAssistEnabled() {
        return sCellularAssistEnabled;
    }

    public static void setCellularAssistEnabled(Context context, boolean enabled) {
        // The cache changes before the write lands, so the setting takes effect at once even if
        // saving lags.
        sCellularAssistEnabled = enabled;
        prefs(context).edit().putBoolean(KEY_CELLULAR_ASSIST, enabled).apply();
    }

    public static boolean isNoMoreRemindEnabled() {
        return sNoMoreRemindEnabled;
    }

    public static void setNoMoreRemindEnabled(Context context, boolean enabled) {
        sNoMoreRemindEnabled = enabled;
        prefs(context).edit().putBoolean(KEY_NO_MORE_REMIND, enabled).apply();
    }

    public static long getLastTipShownTimestamp(Context context) {
        // Returns 0 when no time was ever saved.
        return prefs(context).getLong(KEY_LAST_TIP_SHOWN, 0);
    }

    public static void setLastTipShownTimestamp(Context context, long timestamp) {
        prefs(context).edit().putLong(KEY_LAST_TIP_SHOWN, timestamp).apply();
    }

    public static void resetSettings(Context context) {
        // clear also removes the last-tip time, so getLastTipShownTimestamp then returns 0.
        prefs(context).edit().clear().apply();
        sCellularAssistEnabled = false;
        sNoMoreRemindEnabled = false;
    }
}
