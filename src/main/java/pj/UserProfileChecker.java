/*
 * A one-way flag in PrefStore. isChecked stays false until markChecked stores true, and nothing
 * here resets it, so it stays set until the preferences are cleared.
 */
package pj;

import android.content.Context;

import prefs.PrefStore;

/**
 * Whether the start screen has already looked up the user's listening profile (found, or answered 404
 * so the user was sent to create one); once marked, later starts go straight home.
 */
public final class UserProfileChecker {

    public static final String KEY_CHECKED = "user_profile_checked";

    private UserProfileChecker() {
    }

    public static boolean isChecked(Context context) {
        return PrefStore.getBoolean(context, KEY_CHECKED, false);
    }

    public static void markChecked(Context context) {
        PrefStore.putBoolean(context, KEY_CHECKED, true);
    }
}
