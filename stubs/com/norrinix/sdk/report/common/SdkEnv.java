// Stand-in for the ad SDK's environment (not served by any registry): the application context it was started with.
package com.norrinix.sdk.report.common;

import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

public class SdkEnv {
    public static int errorCount;
    private static Context appContext;

    public static void init(Context context) { appContext = context; }

    public static void initDeferred(Context context) { init(context); }

    public static Context getContext(Context context) { return appContext != null ? appContext : context.getApplicationContext(); }

    public static int getReportFlags() { return 0; }

    public static long getSurvivalInterval(Context context) { return 24 * 3600 * 1000L; }

    public static JSONObject getRuntimeInfo() {
        JSONObject info = new JSONObject();
        try {
            info.put("sdk", Build.VERSION.SDK_INT);
        } catch (Exception ignored) {
        }
        return info;
    }
}
