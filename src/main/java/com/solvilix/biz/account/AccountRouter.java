/*
 * Builds explicit intents, by class name, to screens in another package; each clears the current
 * task so back cannot return to the account screens.
 */
package com.solvilix.biz.account;

import android.content.Context;
import android.content.Intent;

/**
 * Where the account screens go once the user is signed in.
 */
public class AccountRouter {

    public static Intent createHomeIntent(Context context) {
        // The home screen becomes the root of a new task.
        return new Intent().setClassName(context, "com.solvilix.speak.home.thiz.activity.HomeActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * The launcher screen in a fresh task, so the app starts again signed in.
     */
    public static Intent createStartIntent(Context context) {
        return new Intent().setClassName(context, "com.solvilix.speak.startup.activity.SplashActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}
