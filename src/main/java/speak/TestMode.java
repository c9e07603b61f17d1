/*
 * Reads the saved blank ratio from PrefStore under TestModePrefs.KEY_RATIO and derives two flags
 * from it. Nothing is cached, so each call sees the latest saved value.
 */
package speak;

import android.content.Context;

import pj.TestModePrefs;
import prefs.PrefStore;

/**
 * The listening test mode the user sets on the test mode screen (TestModeSettingActivity saves the
 * chosen blank ratio into TestModePrefs): a ratio of 100% blanks every word, the dictation test, in
 * which the player gives no hints; any other saved ratio is the user's own blank ratio.
 */
public final class TestMode {

    private static final int DICTATION_RATIO = 100;

    private TestMode() {
    }

    public static int getBlankRatio(Context context) {
        return PrefStore.getInt(context, TestModePrefs.KEY_RATIO, 0);
    }

    public static boolean isRatioCustomized(Context context) {
        // With the default 0 both flags are false. A ratio of 100 makes both flags true, since 100
        // counts as customized as well as test mode.
        return getBlankRatio(context) > 0;
    }

    public static boolean isTestModeOn(Context context) {
        return getBlankRatio(context) == DICTATION_RATIO;
    }
}
