/*
 * Counts elapsed seconds on the main thread, reports each tick to an optional listener and
 * reschedules itself one second later. start only works from the stopped state, and pause keeps
 * the count. resume restarts ticking a full second later, and reset zeroes everything and stops.
 */
package util.timer;

import android.os.Handler;
import android.os.Looper;

public class CountUpTimer {

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            // A tick that runs while stopped or paused neither counts nor reschedules.
            if (stopped || paused) {
                return;
            }
            seconds += 1;
            if (null != listener) {
                listener.onTick(seconds);
            }
            handler.postDelayed(this, 1000L);
        }
    };

    private TickListener listener;
    private int seconds = 0;

    private boolean stopped = true;
    private boolean paused = false;

    public void reset() {
        stopped = true;
        paused = false;
        seconds = 0;
        handler.removeCallbacks(tickRunnable);
    }

    public boolean isPaused() {
        return paused;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void pause() {
        paused = true;
        handler.removeCallbacks(tickRunnable);
    }

    public void resume() {
        if (paused && !stopped) {
            paused = false;
            handler.postDelayed(tickRunnable, 1000L);
        }
    }

    public void setListener(TickListener listener) {
        this.listener = listener;
    }

    public void start() {
        // A second start while running or paused does nothing; after a pause, resume is needed.
        if (stopped) {
            stopped = false;
            paused = false;
            handler.postDelayed(tickRunnable, 1000L);
        }
    }

    public interface TickListener {
        void onTick(int seconds);
    }

}
