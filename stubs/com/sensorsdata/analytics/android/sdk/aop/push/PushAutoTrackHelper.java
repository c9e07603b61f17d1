// Stand-in for the Sensors Analytics SDK (not served by any registry): the push hooks its build plugin
// inserts. Notification clicks are written to the log.
package com.sensorsdata.analytics.android.sdk.aop.push;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PushAutoTrackHelper {
    private static void track(String what, Intent intent) {
        Log.d("SensorsData", what + " " + intent);
    }

    public static void hookIntentGetActivity(Context context, int requestCode, Intent intent, int flags) {
        track("getActivity", intent);
    }

    public static void hookIntentGetBroadcast(Context context, int requestCode, Intent intent, int flags) {
        track("getBroadcast", intent);
    }

    public static void hookIntentGetService(Context context, int requestCode, Intent intent, int flags) {
        track("getService", intent);
    }

    public static void hookPendingIntentGetActivity(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookPendingIntentGetBroadcast(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
    }

    public static void hookPendingIntentGetService(PendingIntent pendingIntent, Context context, int requestCode, Intent intent, int flags) {
    }

    public static void onBroadcastReceiver(BroadcastReceiver receiver, Context context, Intent intent) {
        track("onReceive", intent);
    }

    public static void onNewIntent(Object activity, Intent intent) {
        track("onNewIntent", intent);
    }

    public static void onServiceStartCommand(Object service, Intent intent, int flags, int startId) {
        track("onStartCommand", intent);
    }
}
