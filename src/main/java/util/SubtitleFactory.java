package util;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

/**
 * Explains why a screen needs storage permission before asking for it: going on runs the request,
 * refusing runs the denial path.
 */
public final class SubtitleFactory {

    private SubtitleFactory() {
    }

    public static void withStoragePermission(Activity activity, String message, Runnable request, Runnable denied) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> request.run())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> denied.run())
                .show();
    }
}
