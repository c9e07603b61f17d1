/*
 * Calls VMRuntime.setHiddenApiExemptions for this process; a failure at any step is only logged,
 * and the context is not used.
 */
package com.solvilix.lib.hiddenapi;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Lifts the hidden-API limits (API 28+) for this process, calling
 * VMRuntime.setHiddenApiExemptions through reflection on reflection, which the limits let through.
 */
public final class HiddenApiCompat {

    private HiddenApiCompat() {
    }

    public static void exempt(Context context) {
        try {
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            Class<?> vmRuntime = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getMethod.invoke(vmRuntime, "getRuntime", null);
            Method setExemptions = (Method) getMethod.invoke(vmRuntime, "setHiddenApiExemptions",
                    new Class[]{String[].class});
            // setHiddenApiExemptions takes signature prefixes, and every class type descriptor
            // begins with "L", so this single prefix matches all members.
            setExemptions.invoke(getRuntime.invoke(null), new Object[]{new String[]{"L"}});
        } catch (Throwable e) {
            Log.w("HiddenApiCompat", "exempt failed", e);
        }
    }
}
