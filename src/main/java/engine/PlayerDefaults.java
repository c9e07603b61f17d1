/*
 * Picks buffer settings from the device's memory state, which is read anew on each call.
 */
package engine;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Buffer sizes for a new player, smaller on low-memory devices.
 */
public final class PlayerDefaults {

    private PlayerDefaults() {
    }

    private static boolean isLowRam(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager counts as low RAM; so does a memory class of 96 MB, which
        // gives 4 MiB and 1500 ms instead of 16 MiB and 2500 ms.
        return am == null || am.isLowRamDevice() || am.getMemoryClass() < 128;
    }

    /** Bytes the player may buffer. */
    public static int getBufferSize(Context context) {
        return isLowRam(context) ? 4 * 1024 * 1024 : 16 * 1024 * 1024;
    }

    /** Milliseconds buffered before playback starts. */
    public static int getMinBuffer(Context context) {
        return isLowRam(context) ? 1500 : 2500;
    }
}
