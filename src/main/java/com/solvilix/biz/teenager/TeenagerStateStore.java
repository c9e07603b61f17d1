/*
 * Keeps the teenager-mode switch and password in PrefStore, with both keys ending in the current
 * user id, plus an in-memory set of keys unlocked by password. The unlock set is never persisted,
 * so it starts empty in every process. TeenagerTimeManager clears it on day rollover and when
 * tracking stops with clearUsage. isTeenagerModeUnlock may only be called while the mode is
 * enabled for the current user.
 */
package com.solvilix.biz.teenager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.solvilix.biz.common.UserUtils;

import java.util.HashSet;

import prefs.PrefStore;

public class TeenagerStateStore {
    /**
     * Static and unsynchronized, and its keys carry no user id, so one set serves every user in
     * the process.
     */
    private static HashSet<String> unlockedKeys = new HashSet<>();

    static void clearUnlocked() {
        unlockedKeys.clear();
    }

    public  static boolean isTeenagerModeUnlock(Context context, String key) {
        if (!isTeenagerStateEnabled(context)) {
            // A caller that skipped the enabled check gets an exception here rather than a false
            // result.
            throw new RuntimeException("错误：必须确保isTeenagerStateEnabled为true才可以调用isTeenagerModeUnlock");
        }
        return unlockedKeys.contains(key);
    }

    static boolean checkPassword(Context context, String pw) {
        String saved = PrefStore.getString(context, "KEY_TEENAGER_PW" + UserUtils.getUserId(context), null);
        // savePassword stores Base64 of the password's default-charset bytes, so decoding the
        // saved value and comparing it with the plain input is the check.
        String encoded = new String(Base64.decode(saved, Base64.DEFAULT));
        return TextUtils.equals(encoded, pw);
    }

    public static boolean isTeenagerStateEnabled(Context context) {
        return PrefStore.getBoolean(context, "TEENAGER_STATE_ENABLE_" + UserUtils.getUserId(context), false);
    }

    static void addUnlocked(String key) {
        unlockedKeys.add(key);
    }

    static void savePassword(Context context, String pw) {
        // The output is what checkPassword decodes, so both methods must keep the same flags and
        // charset.
        String saveString = Base64.encodeToString(pw.getBytes(), Base64.DEFAULT);
        PrefStore.putString(context, "KEY_TEENAGER_PW" + UserUtils.getUserId(context), saveString);
    }

    static void setTeenagerStateEnabled(Context context, boolean enable) {
        String key = "TEENAGER_STATE_ENABLE_" + UserUtils.getUserId(context);
        PrefStore.putBoolean(context, key, enable);
    }

}
