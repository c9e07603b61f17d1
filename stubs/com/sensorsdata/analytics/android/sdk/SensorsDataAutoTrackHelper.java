// Stand-in for the Sensors Analytics SDK (not served by any registry): the auto-track hooks its build plugin
// inserts into handlers. Each records the event in the log.
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

public class SensorsDataAutoTrackHelper {
    private static void track(String what, Object target) {
        Log.d("SensorsData", what + " " + target);
    }

    public static void trackViewOnClick(View view) {
        track("$AppClick", view);
    }

    public static void trackMenuItem(MenuItem item) {
        track("$AppClick", item);
    }

    public static void trackMenuItem(Object host, MenuItem item) {
        track("$AppClick", item);
    }

    public static void trackDialog(DialogInterface dialog, int which) {
        track("$AppClick", which);
    }

    public static void trackRadioGroup(RadioGroup group, int checkedId) {
        track("$AppClick", checkedId);
    }

    public static void trackListView(AdapterView<?> parent, View view, int position) {
        track("$AppClick", position);
    }

    public static void trackTabLayoutSelected(Object host, Object tab) {
        track("$AppClick", tab);
    }
}
