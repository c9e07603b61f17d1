/*
 * Writes the listening test mode's ratio and entry flag to PrefStore. Only writers live here; the
 * keys are public constants, so any reader must use the same names.
 */
package pj;

import android.content.Context;

import prefs.PrefStore;

/**
 * The listening test mode's saved state: the blank ratio the user chose (the server's value, kept
 * on the device) and the flag that marks the test mode entry as new until its screen is opened.
 */
public final class TestModePrefs {

    public static final String KEY_RATIO = "test_mode_ratio";
    public static final String KEY_ENTRY_FLAG = "test_mode_entry_flag";

    private TestModePrefs() {
    }

    public static void saveRatio(Context context, int ratio) {
        PrefStore.putInt(context, KEY_RATIO, ratio);
    }

    public static void setEntryFlag(Context context, boolean flag) {
        PrefStore.putBoolean(context, KEY_ENTRY_FLAG, flag);
    }
}
