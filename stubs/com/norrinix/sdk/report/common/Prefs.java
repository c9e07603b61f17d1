// Stand-in for the ad SDK's preferences (not served by any registry), kept in the app's SharedPreferences.
package com.norrinix.sdk.report.common;

import android.content.Context;

public class Prefs {
    public static String getString(Context context, String key, String def) {
        return context.getSharedPreferences("qhstat", Context.MODE_PRIVATE).getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        context.getSharedPreferences("qhstat", Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
