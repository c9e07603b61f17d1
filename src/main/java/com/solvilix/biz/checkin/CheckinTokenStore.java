/*
 * Writes the check-in token under one key in a private preferences file, replacing any earlier
 * value. apply writes it to disk in the background.
 */
package com.solvilix.biz.checkin;

import android.content.Context;

/**
 * Keeps the check-in token the CheckinService route hands over, in the check-in preferences.
 */
public class CheckinTokenStore {

    static final String PREFS = "biz_checkin";
    static final String KEY_TOKEN = "checkin_token";

    public static void save(Context context, String token) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_TOKEN, token).apply();
    }
}
