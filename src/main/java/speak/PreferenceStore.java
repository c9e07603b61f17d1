/*
 * Typed getters and setters over one private preferences file, reached through the application
 * context so any Context works. Reads return the given default when the key is absent. Writes use
 * commit, which saves synchronously and reports success.
 */
package speak;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's small settings, in one shared preferences file.
 */
public final class PreferenceStore {

    private static final String NAME = "speak_preferences";

    private PreferenceStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    /** Whether the value was written. */
    public static boolean putInt(Context context, String key, int value) {
        // commit blocks until the write reaches disk, unlike apply, which is what lets this return
        // a real success flag.
        return prefs(context).edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        return prefs(context).getBoolean(key, defaultValue);
    }

    /** Whether the value was written. */
    public static boolean putBoolean(Context context, String key, boolean value) {
        return prefs(context).edit().putBoolean(key, value).commit();
    }
}
