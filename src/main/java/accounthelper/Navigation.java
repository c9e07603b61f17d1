/*
 * Starts the intent that AccountUserNavigator builds for after sign-in from the given activity,
 * then finishes that activity.
 */
package accounthelper;

import android.app.Activity;

import com.solvilix.biz.account.user.AccountUserNavigator;

/**
 * Ends a sign-in flow: opens the screen that follows sign-in and closes the sign-in screen.
 */
public final class Navigation {

    private Navigation() {
    }

    public static void finishLogin(Activity activity) {
        activity.startActivity(AccountUserNavigator.createAfterLoginIntent(activity));
        activity.finish();
    }
}
