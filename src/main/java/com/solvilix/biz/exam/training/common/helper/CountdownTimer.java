/*
 * Time is measured from uptimeMillis rather than by counting ticks. start snapshots elapsed and
 * the start time, and getRemaining derives the spent seconds from them. pause and stop write the
 * spent seconds back to elapsed, so a later start resumes from there. The tick runnable only
 * reports, and the finish is found when getRemaining reaches 0.
 */
package com.solvilix.biz.exam.training.common.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * An exam's countdown, in seconds: of its duration, the elapsed seconds are already spent. While
 * running it tells the seconds left every interval (ms), and its finish at 0.
 */
public class CountdownTimer {

    public interface TimerCallback {
        void onStart();

        void onTick(int update);

        void onPause();

        void onStop();

        void onFinish();
    }

    private final int interval;
    private final TimerCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int duration;
    private int elapsed;
    private long startedAt;
    private int elapsedAtStart;
    /**
     * Chooses where getRemaining reads spent time from: the clock while running, elapsed
     * otherwise.
     */
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            int remaining = getRemaining();
            if (remaining <= 0) {
                running = false;
                // Marks the whole duration spent, so a later getRemaining gives 0 and a new start
                // finishes on its first tick.
                elapsed = duration;
                callback.onTick(0);
                callback.onFinish();
                return;
            }
            callback.onTick(remaining);
            handler.postDelayed(this, interval);
        }
    };

    public CountdownTimer(int duration, int interval, TimerCallback callback) {
        this.duration = duration;
        this.interval = interval;
        this.callback = callback;
    }

    /** Seconds already spent of the duration. */
    public void setElapsed(int elapsed) {
        this.elapsed = Math.max(0, elapsed);
    }

    /** The whole duration (s) the countdown runs down from. */
    public void setRemaining(int duration) {
        this.duration = duration;
    }

    public int getRemaining() {
        // Whole seconds are truncated: with duration 600, elapsedAtStart 120 and 5.8 s since
        // start, spent is 125 and the result 475. The max keeps it from going below 0 after the
        // end.
        int spent = running ? elapsedAtStart + (int) ((SystemClock.uptimeMillis() - startedAt) / 1000) : elapsed;
        return Math.max(0, duration - spent);
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        startedAt = SystemClock.uptimeMillis();
        elapsedAtStart = elapsed;
        callback.onStart();
        handler.post(tick);
    }

    public void pause() {
        if (!running) {
            return;
        }
        elapsed = duration - getRemaining();
        running = false;
        handler.removeCallbacks(tick);
        callback.onPause();
    }

    public void stop() {
        if (running) {
            elapsed = duration - getRemaining();
        }
        running = false;
        handler.removeCallbacks(tick);
        callback.onStop();
    }
}
