// Stand-in for the ad SDK's start-up report task (not served by any registry): it records the start date mark.
package com.norrinix.sdk.report.task;

import android.content.Context;

import com.norrinix.sdk.report.common.Prefs;
import com.norrinix.sdk.report.common.TimeRecorder;

public class StartupTask {
    public static void run(Context context) {
        Prefs.putString(context, "time_" + TimeRecorder.Key.StartDate.name(), String.valueOf(System.currentTimeMillis()));
    }
}
