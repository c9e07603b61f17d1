/*
 * Keeps a static night-mode flag. init marks the class initialized and reads the current
 * configuration only when the stored "key_night_mode_follow_system" preference is true. No other
 * code sets the flag, so isNightMode stays false when that preference is off.
 */
package night.mode;

import android.content.Context;
import android.content.res.Configuration;

import com.solvilix.base.android.AppContext;

import prefs.PrefStore;

public class NightMode {

    private static boolean initialized = false;
    private static boolean nightModeOn = false;

    public static void init() {
        initialized = true;
        if (isFollowingSystem()) {
            updateNightMode();
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isFollowingSystem() {
        return PrefStore.getBoolean(AppContext.getContext(), "key_night_mode_follow_system", false);
    }

    public static boolean isNightMode() {
        return nightModeOn;
    }

    private static void updateNightMode() {
        Context context = AppContext.getContext();
        // Masking uiMode keeps only the night bits, so the other uiMode bits cannot affect the
        // comparison.
        int nightModeSetting = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        NightMode.nightModeOn = nightModeSetting == Configuration.UI_MODE_NIGHT_YES;
    }
}
