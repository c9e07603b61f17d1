/*
 * Tests the debuggable bit of the installed application's flags at run time, so the answer follows
 * the build type.
 */
package com.solvilix.biz.common.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Whether the running build is a debug build (the manifest's debuggable flag).
 */
public final class DebugUtils {

    private DebugUtils() {
    }

    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
