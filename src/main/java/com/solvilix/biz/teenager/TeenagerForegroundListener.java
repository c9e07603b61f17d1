/*
 * Passes app foreground and background changes to a TeenagerTimeManager: a foreground change
 * resumes usage-time tracking with the foreground activity, which may be null, and a background
 * change pauses it.
 */
package com.solvilix.biz.teenager;

import android.app.Activity;

import androidx.annotation.Nullable;

import app.foreground.ForegroundObserver;

final class TeenagerForegroundListener implements ForegroundObserver.ForegroundListener {

    private final TeenagerTimeManager manager;

    TeenagerForegroundListener(TeenagerTimeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onForeground(@Nullable Activity activity) {
        manager.resumeTracking(activity);
    }

    @Override
    public void onBackground() {
        manager.pauseTracking();

    }
}
