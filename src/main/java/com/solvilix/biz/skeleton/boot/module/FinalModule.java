/*
 * init posts SafeMode.markBootCompleted to the main looper instead of calling it directly.
 */
package com.solvilix.biz.skeleton.boot.module;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import safemode.SafeMode;

/**
 * Ends the start: once the application has finished creating (the main looper runs what comes after
 * Application.onCreate) the start counts as good, and safe mode's count of failed starts is cleared.
 */
public final class FinalModule implements BootModule {
    @Override
    public void init(Context context) {
        Context app = context.getApplicationContext();
        // Posting defers the call until the main thread finishes its current work, so a crash
        // before then leaves the start unmarked.
        new Handler(Looper.getMainLooper()).post(() -> SafeMode.markBootCompleted(app));
    }
}
