// Stand-in for the ad SDK's per-app-key properties (not served by any registry), kept in the SDK preferences.
package com.norrinix.sdk.report.common;

import android.content.Context;

public class PropertyStore {
    public static void setProperty(Context context, String appKey, String key, String value) {
        Prefs.putString(context, appKey + "_" + key, value);
    }
}
