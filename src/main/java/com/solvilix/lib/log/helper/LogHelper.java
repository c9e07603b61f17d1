/*
 * Reads every entry of the SAVED_DATA preferences file and returns the map's text form, such as
 * {key=value}; an empty file gives {}.
 */
package com.solvilix.lib.log.helper;

import android.content.Context;

/**
 * Data the app saves for its logs, kept in one preferences file; getSavedData reads it back as text.
 */
public final class LogHelper {
    public static final String SAVED_DATA = "log_saved_data";

    private LogHelper() {
    }

    public static String getSavedData(Context context) {
        return context.getSharedPreferences(SAVED_DATA, Context.MODE_PRIVATE).getAll().toString();
    }
}
