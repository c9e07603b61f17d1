/*
 * Static shortcuts to the signed-in account. Each call delegates to UserUtils, which reads the
 * stored user afresh, so no value is cached here.
 */
package com.solvilix.biz.common;

import android.content.Context;

/**
 * The signed-in account, as kept by UserUtils.
 */
public final class AccountUtils {

    private AccountUtils() {
    }

    /** The account's user name; null when none is signed in. */
    public static String getAccountName(Context context) {
        return UserUtils.getUser(context).username;
    }

    public static String getUserId(Context context) {
        return UserUtils.getUserId(context);
    }
}
