// Stand-in for the ad SDK's named preference files (not served by any registry), kept as SharedPreferences files.
package com.norrinix.sdk.report.common;

import android.content.Context;

public class FilePrefs {
    public static String getString(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "");
    }
}
