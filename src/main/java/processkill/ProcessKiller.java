package processkill;

import android.os.Process;

/**
 * Ends the calling process.
 */
public final class ProcessKiller {
    private ProcessKiller() {
    }

    public static void killSelf() {
        Process.killProcess(Process.myPid());
    }
}
