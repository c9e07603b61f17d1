package com.solvilix.speak.learning.grammy;

import android.os.Bundle;

import com.solvilix.speak.common.ListenActivity;

public class GrammyBaseActivity extends ListenActivity {

    /**
     * Static, so the total is shared by all subclasses and survives across instances until
     * shouldResetDuration returns true.
     */
    protected static long learnDuration;
    private long startTimeMillis = 0L;

    private void updateDuration() {
        // Adds the time since the last onStart or the last update, then moves the start mark to now.
        long now = System.currentTimeMillis();
        learnDuration += (now - startTimeMillis);
        startTimeMillis = now;
        log("durationMs:" + learnDuration);
    }

    protected int getDurationSeconds() {
        // Also adds the elapsed time since the last update to the total.
        updateDuration();
        // Truncates; for example 2500 ms gives 2 seconds.
        return (int) (learnDuration / 1000);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restored state replaces the in-memory total rather than adding to it.
        if (savedInstanceState != null) {
            learnDuration = savedInstanceState.getLong("extra_learn_duration");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("extra_learn_duration", learnDuration);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subclasses return true to start counting from zero each time the activity starts.
        if (shouldResetDuration()) {
            learnDuration = 0;
        }
        startTimeMillis = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        // Elapsed time is added before the activity stops so it is included when state is saved.
        updateDuration();
        super.onStop();
    }

    protected boolean shouldResetDuration() {
        return false;
    }


}
