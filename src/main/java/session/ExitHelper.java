/*
 * Takes the UserApi from the ObjectRegistry and logs out first. It then starts that API's login
 * intent and finishes the calling activity.
 */
package session;

import android.app.Activity;
import android.content.Intent;

import app.registry.ObjectRegistry;
import user.api.UserApi;

/**
 * Ends the signed-in session: logs out and opens the login screen in a fresh task.
 */
public final class ExitHelper {

    private ExitHelper() {
    }

    public static void exitToLogin(Activity activity) {
        UserApi userApi = ObjectRegistry.getInstance().get(UserApi.class);
        userApi.logout(activity);
        Intent intent = userApi.createLoginIntent(activity);
        // NEW_TASK together with CLEAR_TASK drops every activity of the task, so Back from the
        // login screen finds none of the signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
