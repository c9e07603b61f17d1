package exit;

import android.content.Context;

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
}
