/*
 * Finishes the activity five minutes (300000 ms) after onResume unless onPause or shutdown cancels
 * it first, so time in the background never counts.
 */
package com.solvilix.tools.qrcode.decode;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Closes the scan screen after five minutes on screen without a result, so the camera is not
 * left running.
 */
public class InactivityTimer {
    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finisher;

    public InactivityTimer(final Activity activity) {
        finisher = activity::finish;
    }

    public void onResume() {
        // Removing first keeps a single pending finish, and each resume starts the full wait
        // again.
        handler.removeCallbacks(finisher);
        handler.postDelayed(finisher, INACTIVITY_DELAY_MS);
    }

    public void onPause() {
        handler.removeCallbacks(finisher);
    }

    public void shutdown() {
        handler.removeCallbacks(finisher);
    }
}
