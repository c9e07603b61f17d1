/*
 * Ends, restarts or labels the app for crash reports: exitApp kills this process through
 * ProcessKiller, restart relaunches the launcher activity, and onUserVerified tags Sentry with the
 * current user id.
 */
package exit;

import android.content.Context;
import android.content.Intent;

import com.solvilix.biz.common.UserUtils;

import io.sentry.Sentry;
import io.sentry.protocol.User;
import process.ProcessKiller;

/**
 * Leaves the app.
 */
public final class ExitHelper {

    private ExitHelper() {
    }

    public static void exitApp(Context context) {
        ProcessKiller.killSelf();
    }

    /**
     * Starts the app's launcher screen again in a fresh task.
     */
    public static void restart(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With no launch intent nothing starts; NEW_TASK allows starting from a non-activity
        // context, and CLEAR_TASK drops the old task's activities.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /** Names the user whose sign-in was just checked in later crash reports. */
    public static void onUserVerified(Context context) {
        User user = new User();
        user.setId(UserUtils.getUserId(context));
        Sentry.setUser(user);
    }
}
