/*
 * Static helpers: the OAID lookup is handed straight to DeviceIdHelper, and getProcessName reports
 * the name of the current process.
 */
package com.solvilix.kit;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import androidx.annotation.Nullable;

import deviceid.DeviceIdHelper;

public class BayUtilMisc {

    @Nullable
    public static String getOaid(Context ctx) {
        return DeviceIdHelper.getOaid(ctx);
    }

    /** The name of the process this code runs in, or null when the system does not tell. */
    @Nullable
    public static String getProcessName(Context ctx) {
        // From API 28 the framework gives the name directly; older versions scan the running
        // processes for the entry whose pid equals this process's pid, and return null when the
        // list is missing or has no match.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * Implemented in native code, so calling it before the matching library is loaded throws
     * UnsatisfiedLinkError.
     */
    private static native String getAbiNative();
}
