// Stand-in for part of Tencent Cloud's oral-evaluation SDK, com.tencent.cloud.soe (not served by any registry; the rest of it is in src/main/java).
// Logs to the Android log.
package com.tencent.cloud.soe.log;

import android.util.Log;

public class AAILogger {
    public static void debug(String tag, String msg) { Log.d(tag, msg); }
    public static void info(String tag, String msg) { Log.i(tag, msg); }
    public static void warn(String tag, String msg) { Log.w(tag, msg); }
    public static void error(String tag, String msg) { Log.e(tag, msg); }
}
