// Stand-in for the Sensors Analytics SDK (not served by any registry): events are written to the log, not
// sent to an analytics server.
package com.sensorsdata.analytics.android.sdk;

import android.util.Log;

import org.json.JSONObject;

public class SensorsDataAPI {
    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void track(String eventName, JSONObject properties) {
        Log.d("SensorsData", eventName + " " + properties);
    }

    public void flush() {
        Log.d("SensorsData", "flush");
    }
}
