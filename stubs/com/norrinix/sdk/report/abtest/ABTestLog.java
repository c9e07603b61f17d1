// Stand-in for the ad SDK's A/B test logger (not served by any registry), writing to the Android log.
package com.norrinix.sdk.report.abtest;

import android.util.Log;

public class ABTestLog {
    public static boolean enabled;

    public static void error(String msg, Throwable t) {
        Log.e("ABTest", msg, t);
    }
}
