package exit;

import android.content.Context;
import android.content.Intent;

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
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }
}
