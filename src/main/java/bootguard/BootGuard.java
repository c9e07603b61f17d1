/*
 * Answers whether start-up work should be skipped in the current process.
 */
package bootguard;

import android.content.Context;
import android.os.Process;

/**
 * Processes the boot must leave alone: an isolated process has no app data or files, so nothing can
 * be loaded there.
 */
public final class BootGuard {
    private BootGuard() {
    }

    public static boolean shouldSkip(Context context) {
        // The answer comes from the process alone, so every caller in the same process gets the
        // same result.
        return Process.isIsolated();
    }
}
