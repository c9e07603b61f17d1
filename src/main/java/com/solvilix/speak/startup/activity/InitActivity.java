/*
 * Runs app initialization on startup and then opens HomeActivity, closing itself and the
 * activities below it that share its affinity. The launch is only performed while the activity is
 * resumed. goToActivity either starts at once or parks a Runnable that onResume later runs, and
 * the state field tracks resume and pause to decide between the two.
 */
package com.solvilix.speak.startup.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import bootstrap.AppInitializer;
import logging.Logger;

import com.solvilix.biz.common.BizActivity;
import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.home.thiz.activity.HomeActivity;

public class InitActivity extends BizActivity {
    // 0: initial, 1: resumed, 2: paused
    private int state = 0;
    /**
     * Holds at most one deferred launch; a later goToActivity call replaces it, and onResume
     * clears it after running.
     */
    private Runnable pendingTask = null;

    public InitActivity() {
        MethodTrace.enter(431);
        MethodTrace.exit(431);
    }

    /**
     * Called from onCreate while state is still 0, because onResume has not run yet, so the first
     * launch is deferred to onResume.
     */
    private void goToActivity(final Intent intent) {
        MethodTrace.enter(435);
        if (state == 1) {
            logInfo("current state is resume, go to activity immediately");
            startActivity(intent);
            // finishAffinity closes this activity and those below it in the task with the same
            // affinity, so Back does not return to the init screen.
            ActivityCompat.finishAffinity(this);
            MethodTrace.exit(435);
            return;
        }
        logInfo("go to activity later");
        pendingTask = new Runnable() {
            {
                MethodTrace.enter(429);
                MethodTrace.exit(429);
            }

            @Override
            public void run() {
                MethodTrace.enter(430);
                startActivity(intent);
                ActivityCompat.finishAffinity(InitActivity.this);
                MethodTrace.exit(430);
            }
        };
        MethodTrace.exit(435);
    }

    private static void logInfo(String message) {
        MethodTrace.enter(437);
        Logger.info("SpeakInit", message);
        MethodTrace.exit(437);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MethodTrace.enter(432);
        super.onCreate(savedInstanceState);

        // Initialization is called before the launch is set up, so HomeActivity is queued only
        // after initialize() returns.
        AppInitializer.getInstance(this).initialize();
        goToActivity(new Intent(this, HomeActivity.class));
        MethodTrace.exit(432);
    }

    @Override
    protected void onPause() {
        MethodTrace.enter(434);
        logInfo("on pause");
        state = 2;
        super.onPause();
        MethodTrace.exit(434);
    }

    @Override
    protected void onResume() {
        MethodTrace.enter(433);
        super.onResume();
        logInfo("on resume");
        state = 1;
        // Running the task only here means that a pause (state 2) delays the launch until the
        // activity is resumed again.
        if (pendingTask != null) {
            logInfo("on resume task run");
            pendingTask.run();
            pendingTask = null;
        }
        MethodTrace.exit(433);
    }
}
