/*
 * Counts seconds spent in the background while an activity is still visible, and reports that time
 * with the current lesson's titles to ListenTracker. Entering the background starts a CountUpTimer
 * only when an activity is visible. While in the background, onPause pauses the timer and onResume
 * resumes or starts it, and each timer tick is stored in progress. One report is sent when the
 * count equals 240 with a lesson set, and another on return to the foreground if the count passed
 * 240, after which the count and timer reset.
 */
package com.solvilix.speak.learning.extensive.core;

import android.util.Log;

import androidx.annotation.Nullable;

import com.solvilix.speak.learning.extensive.model.Lesson;

import app.listen.tracking.ListenTracker;

import util.timer.CountUpTimer;

/**
 * manage the state of app
 */
class AppStatusManager {
    /**
     * Created lazily by the synchronized getInstance and shared by every caller.
     */
    private static volatile AppStatusManager instance;

    private boolean activityVisible = false;
    private boolean inBackground = false;
    private final CountUpTimer scheduler;

    private int progress = 0;
    @Nullable
    private Lesson currentLesson;

    private AppStatusManager() {
        scheduler = new CountUpTimer();
        scheduler.setListener(this::onProgress);
    }

    public static synchronized AppStatusManager getInstance() {
        if (instance == null) {
            instance = new AppStatusManager();
        }
        return instance;
    }

    private void onProgress(int seconds) {
        progress = seconds;
        // Reports only at the tick whose value equals 240, and only when onEnterForeground has
        // already stored a lesson.
        if (240 == progress && null != currentLesson) {
            ListenTracker.getSharedInstance().trackWithoutScreenStudy(progress, currentLesson.cnTitle, currentLesson.courseTitle);
        }
    }

    public boolean isForeground() {
        return !inBackground;
    }

    /**
     * handle app entering background
     */
    public void onEnterBackground() {
        Log.i("AppStatusManager", "app is in background");
        inBackground = true;
        if (activityVisible) {
            scheduler.start();
        }
    }

    /**
     * handle app in foreground
     */
    public void onEnterForeground(@Nullable Lesson lesson) {
        Log.i("AppStatusManager", "app is in foreground");
        // The lesson passed here is the one later ticks report after the next trip to the
        // background.
        currentLesson = lesson;
        // Example: returning after 300 seconds reports 300, with null titles turned into empty
        // strings. Returning at exactly 240 sends nothing here, since the tick at 240 already
        // reported.
        if (progress > 240) {
            String cnTitle = "";
            String courseTitle = "";
            if (null != lesson) {
                cnTitle = lesson.cnTitle;
                cnTitle = cnTitle == null ? "" : cnTitle;

                courseTitle = lesson.courseTitle;
                courseTitle = courseTitle == null ? "" : courseTitle;
            }
            ListenTracker.getSharedInstance().trackWithoutScreenStudy(progress, cnTitle, courseTitle);
        }
        // The count and timer are cleared on every foreground entry, so each background stay is
        // measured from zero.
        inBackground = false;
        progress = 0;
        scheduler.reset();
    }

    public void onPause() {
        activityVisible = false;
        if (inBackground) {
            scheduler.pause();
        }
    }

    public void onResume() {
        activityVisible = true;
        if (inBackground) {
            if (scheduler.isPaused()) {
                scheduler.resume();
            } else if (scheduler.isStopped()) {
                scheduler.start();
            }
        }
    }
}
