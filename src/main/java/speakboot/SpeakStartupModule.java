/*
 * Each init adds one to a launch counter kept in its own preferences file. getLaunchCount reads
 * that counter, and isFirstLaunch treats a count of 0 or 1 as the first start.
 */
package speakboot;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvilix.biz.skeleton.boot.module.BootModule;

/**
 * Counts the app's starts, so the first start can be told from later ones.
 */
public final class SpeakStartupModule implements BootModule {
    private static final String PREFS = "speak_startup";
    private static final String KEY_LAUNCHES = "launch_count";

    public static int getLaunchCount(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_LAUNCHES, 0);
    }

    public static boolean isFirstLaunch(Context context) {
        // The bound is 1 because init has already counted the current start: after the first start
        // the count is 1, after the second it is 2. A read before init ever ran gives 0, which
        // also counts as first.
        return getLaunchCount(context) <= 1;
    }

    @Override
    public void init(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // apply writes to disk asynchronously, but the in-memory value updates at once, so a read
        // right after sees the new count.
        sp.edit().putInt(KEY_LAUNCHES, sp.getInt(KEY_LAUNCHES, 0) + 1).apply();
    }
}
