/*
 * A static check of the running SDK level. hasComponentFactory compares SDK_INT with
 * VERSION_CODES.P.
 */
package platform;

import android.os.Build;

/**
 * What the platform the app runs on offers.
 */
public final class PlatformFeatures {
    private PlatformFeatures() {
    }

    /**
     * True when the system builds the app's components through the AppComponentFactory the manifest
     * names (API 28 and later).
     */
    public static boolean hasComponentFactory() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
