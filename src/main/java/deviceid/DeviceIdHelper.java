/*
 * Reads the saved OAID from preferences and returns null until one has been saved.
 */
package deviceid;

import android.content.Context;

import androidx.annotation.Nullable;

import prefs.PrefStore;

/** The device's OAID as the OAID lookup last saved it (OaidCache), or null before the first one. */
public final class DeviceIdHelper {

    private DeviceIdHelper() {
    }

    @Nullable
    public static String getOaid(Context context) {
        // The key must match the one the writer saves under.
        return PrefStore.getString(context, "BAY_OAID_CACHE", null);
    }
}
