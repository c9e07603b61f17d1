/*
 * Wraps an Android CountDownTimer with a one-second interval and forwards its tick and finish
 * callbacks to one replaceable listener.
 */
package timer;

import android.os.CountDownTimer;

/**
 * Counts down from a length in milliseconds, telling its listener the time left once a second and
 * when it runs out.
 */
public class TickTimer {

    public interface TickListener {
        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final CountDownTimer timer;
    private TickListener listener;

    public TickTimer(long millis) {
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks and the finish go to whichever listener is set at that moment; when none
                // is set they are dropped.
                if (listener != null) {
                    listener.onTick(millisUntilFinished);
                }
            }

            @Override
            public void onFinish() {
                if (listener != null) {
                    listener.onFinish();
                }
            }
        };
    }

    public void setTickListener(TickListener listener) {
        this.listener = listener;
    }

    /**
     * Starting again restarts the count from the full length given to the constructor.
     */
    public void start() {
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }
}
