/*
 * Two independent flags in the media_codec_compat preferences file. Each stays false until its
 * mark method stores true, and nothing here clears either one. Every call fetches the preferences
 * again in MODE_MULTI_PROCESS. The marks use commit, so each write reaches disk before the method
 * returns.
 */
package playback;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Results of the one-time decoder check. The check runs in its own process, so the file is
 * opened in multi-process mode to read what that process wrote.
 */
public final class CompatStorage {
    private CompatStorage() {
    }

    @SuppressWarnings("deprecation")
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("media_codec_compat", Context.MODE_MULTI_PROCESS);
    }

    public static boolean isChecked(Context context) {
        return prefs(context).getBoolean("checked", false);
    }

    public static void markChecked(Context context) {
        prefs(context).edit().putBoolean("checked", true).commit();
    }

    public static boolean isAccepted(Context context) {
        return prefs(context).getBoolean("accepted", false);
    }

    public static void markAccepted(Context context) {
        prefs(context).edit().putBoolean("accepted", true).commit();
    }
}
