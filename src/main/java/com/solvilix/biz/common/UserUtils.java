/*
 * Stores the signed-in user as one Gson-serialised JSON string in a private preferences file.
 * Every read parses that string again, so getUserId, isLoggedIn and isCurrentUser see the latest
 * saveUser or clearUser, and nothing is cached in memory.
 */
package com.solvilix.biz.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.solvilix.biz.common.model.User;

/**
 * The signed-in user, kept as JSON in the app's preferences. With nobody signed in getUser gives
 * an empty User (userId 0, no userIdStr).
 */
public class UserUtils {

    private static final String PREFS = "biz_common_user";
    private static final String KEY_USER = "user";

    private static SharedPreferences prefs(Context context) {
        // Using the application context means that any Context reaches the same preferences file.
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static User getUser(Context context) {
        String json = prefs(context).getString(KEY_USER, null);
        User user = json == null ? null : new Gson().fromJson(json, User.class);
        // A missing key, or JSON that parses to null, yields a fresh User, so this method never
        // returns null.
        return user == null ? new User() : user;
    }

    public static void saveUser(Context context, User user) {
        prefs(context).edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public static void clearUser(Context context) {
        prefs(context).edit().remove(KEY_USER).apply();
    }

    public static String getUserId(Context context) {
        return getUser(context).userIdStr;
    }

    /** The account's numeric id, as text. */
    public static String getAccountId(Context context) {
        return String.valueOf(getUser(context).userId);
    }

    public static boolean isCurrentUser(Context context, String userId) {
        // The isLoggedIn check matters: signed out, the stored id may be null, and
        // TextUtils.equals(null, null) is true, so a null argument would otherwise match.
        return isLoggedIn(context) && TextUtils.equals(getUserId(context), userId);
    }

    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(getUserId(context));
    }
}
