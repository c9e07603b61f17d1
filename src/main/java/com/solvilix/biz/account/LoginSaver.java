/*
 * Writes the account and password under fixed keys in the private biz_account preferences; apply
 * saves them in the background, so the call returns before the write ends.
 */
package com.solvilix.biz.account;

import android.content.Context;

/**
 * Keeps the account a user signed in with in the store UserAccountService.loadAccount reads, so the
 * launch screen signs in again with it.
 */
public class LoginSaver {

    public static void save(Context context, String account, String password) {
        context.getApplicationContext().getSharedPreferences("biz_account", Context.MODE_PRIVATE).edit()
                .putString("account", account).putString("password", password).apply();
    }
}
