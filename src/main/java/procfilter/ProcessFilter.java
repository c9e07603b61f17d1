/*
 * Reads the current process's name and reports whether it ends in one of the patch-process
 * suffixes.
 */
package procfilter;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

/**
 * Processes of this app that run no boot modules: the hot-load patch processes, which only merge a
 * patch and exit.
 */
public final class ProcessFilter {
    private static final String[] EXCLUDED_SUFFIXES = {":patch", ":tinker_patch"};

    private ProcessFilter() {
    }

    /**
     * From Android 9 on, the name comes straight from Application. On earlier versions it is
     * looked up among the running processes by this process's id, and null comes back when none
     * matches.
     */
    private static String processName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static boolean isExcluded(Context context) {
        String process = processName(context);
        if (process == null) {
            // An unknown name counts as not excluded, so boot modules still run.
            return false;
        }
        for (String suffix : EXCLUDED_SUFFIXES) {
            // A name made of the package followed by ":patch" matches; the main process, which has
            // no suffix, never does.
            if (process.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }
}
