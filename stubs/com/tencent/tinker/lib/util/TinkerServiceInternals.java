// Stand-in for Tinker's TinkerServiceInternals (com.tencent.tinker:tinker-android-lib, not served by any
// registry): ends the app's ":patch" process, where the engine applies patches.
package com.tencent.tinker.lib.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

public class TinkerServiceInternals {
    public static void killTinkerPatchServiceProcess(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if ((context.getPackageName() + ":patch").equals(info.processName)) {
                Process.killProcess(info.pid);
            }
        }
    }
}
