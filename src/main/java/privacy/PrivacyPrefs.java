/*
 * Wraps the preference keys for the privacy notice flag and two policy version numbers. The flag
 * can only be set to true here, never cleared. Both versions read 0 when unset, so a fresh install
 * starts with newest equal to confirmed.
 */
package privacy;

import android.content.Context;

import prefs.PrefStore;

public class PrivacyPrefs {

    public static void setPrivacyNotice(Context context) {
        PrefStore.putBoolean(context, "key_privacy_notice", true);
    }

    public static boolean isPrivacyNotice(Context context) {
        return PrefStore.getBoolean(context, "key_privacy_notice", false);
    }

    public static void setConfirmedVersion(Context context, int version) {
        PrefStore.putInt(context, "key_confirmed_privacy_policy_version", version);
    }

    public static int getConfirmedVersion(Context context) {
        return PrefStore.getInt(context, "key_confirmed_privacy_policy_version", 0);
    }

    public static void setNewestVersion(Context context, int version) {
        PrefStore.putInt(context, "key_newest_privacy_policy_version", version);
    }

    public static int getNewestVersion(Context context) {
        return PrefStore.getInt(context, "key_newest_privacy_policy_version", 0);
    }
}
