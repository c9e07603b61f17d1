// Stand-in for the ad SDK's config store (not served by any registry), kept in a SharedPreferences file.
package com.norrinix.sdk.report.common;

import android.content.Context;

public class ConfigStore {
    public static void init(Context context) {
        context.getSharedPreferences("qhstat_config", Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        context.getSharedPreferences("qhstat_config", Context.MODE_PRIVATE).edit().putString(key, String.valueOf(value)).apply();
    }

    public static long getLong(Context context, String key, long def) {
        String v = context.getSharedPreferences("qhstat_config", Context.MODE_PRIVATE).getString(key, null);
        return v == null ? def : Long.parseLong(v);
    }
}
