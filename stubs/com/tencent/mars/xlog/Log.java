// Stand-in for Tencent Mars xlog (not served by any registry): its Log writes to the Android log.
package com.tencent.mars.xlog;

public class Log {
    public static void d(String tag, String format, Object... args) {
        android.util.Log.d(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void i(String tag, String format, Object... args) {
        android.util.Log.i(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void w(String tag, String format, Object... args) {
        android.util.Log.w(tag, args.length == 0 ? format : String.format(format, args));
    }

    public static void e(String tag, String format, Object... args) {
        android.util.Log.e(tag, args.length == 0 ? format : String.format(format, args));
    }
}
