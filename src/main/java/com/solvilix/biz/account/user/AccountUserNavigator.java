/*
 * A static entry point that is never instantiated; it gives the sign-in screens AccountRouter's
 * home intent to open after a successful sign-in.
 */
package com.solvilix.biz.account.user;

import android.content.Context;
import android.content.Intent;

import com.solvilix.biz.account.AccountRouter;

/**
 * Where the sign-in screens go once the user is signed in: the home screen, in a fresh task.
 */
public final class AccountUserNavigator {

    private AccountUserNavigator() {
    }

    public static Intent createAfterLoginIntent(Context context) {
        return AccountRouter.createHomeIntent(context);
    }
}
