// Stand-in for the ad SDK's time marks (not served by any registry): checkDate tells whether the mark was set
// today, checkInterval whether the interval has passed since it; both read marks the SDK preferences hold.
package com.norrinix.sdk.report.common;

import android.content.Context;
import android.text.format.DateUtils;

public class TimeRecorder {
    public enum Key { StartDate, LastSendDate, SurvivalSendDate, SurvivalSendTime }

    private static long mark(Context context, String key) {
        return Long.parseLong(Prefs.getString(context, "time_" + key, "0"));
    }

    public static boolean checkDate(Context context, String key) {
        return DateUtils.isToday(mark(context, key));
    }

    public static boolean checkInterval(Context context, String key, long interval) {
        return System.currentTimeMillis() - mark(context, key) >= interval;
    }
}
