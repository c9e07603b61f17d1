// Stand-in for the Shanyan SDK's logger (not served by any registry), writing to the Android log.
package com.chuanglan.shanyan_sdk;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
