// Stand-in for the ad SDK's report helpers (not served by any registry). Logs go to the Android log; with no report
// server here nothing is uploaded: canUpload answers false and upload only logs that it sent nothing.
package com.norrinix.sdk.report.common;

import android.content.Context;
import android.util.Log;

import com.norrinix.sdk.report.storage.DataStore;

import org.json.JSONObject;

public class ReportUtils {
    public static void logDebug(String tag, String msg) { Log.d(tag, msg); }

    public static void logWarning(String tag, String msg) { Log.w(tag, msg); }

    public static void logError(String tag, String msg) { Log.e(tag, msg); }

    public static void logThrowable(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }

    public static String getStackTraceString(Throwable t) { return Log.getStackTraceString(t); }

    public static boolean isFlagSet(int flags, int bit) { return (flags >> bit & 1) != 0; }

    public static String getAppKey(Context context) { return Prefs.getString(context, "appkey", ""); }

    public static String getChannel(Context context) { return Prefs.getString(context, "ch", ""); }

    public static long getReportPolicy(Context context) { return ConfigStore.getLong(context, "local_report_policy", 0L); }

    public static boolean canUpload(Context context) { return false; }

    public static void upload(Context context, boolean now) {
        logDebug("QHStatAgent", "no report server: " + DataStore.size(context) + " records kept");
    }

    public static void stopUpload(Context context) { logDebug("QHStatAgent", "upload stopped"); }

    public static JSONObject getAppInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("pkg", context.getPackageName());
        } catch (Exception ignored) {
        }
        return info;
    }
}
