/*
 * Runs the exam countdown inside a bound service. A client binds, gets the service through
 * TimerBinder and sets a TimerListener. It then starts, pauses or finishes a CountdownTimer whose
 * callbacks are relayed to that listener. The timer is built on the first startTimer call and
 * reused by later calls.
 */
package com.solvilix.biz.exam.training.training.thiz.timer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.solvilix.biz.exam.training.common.helper.CountdownTimer;

/**
 * 计时器 Service
 */

public class ExamTimerService extends Service {

    private TimerListener listener;
    private TimerBinder binder = new TimerBinder();
    private CountdownTimer timer;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Reports the remaining time before stopping, so the listener gets the value left at that
     * moment. The timer's own onStop callback is empty, so this is the only path to
     * listener.onStop. The timer stays null until startTimer has run.
     */
    public void finishTimer() {
        if (listener != null) {
            listener.onStop(timer.getRemaining());
        }
        timer.stop();
    }

    public void pauseTimer() {
        // Like finishTimer, this needs a prior startTimer call, since the timer is created there.
        timer.pause();
    }

    /**
     * Only the first call passes the duration to the constructor. Every call, including later
     * ones, then resets elapsed and remaining before starting. For example, startTimer(1800, 300)
     * sets elapsed to 300 and remaining to 1800.
     */
    public void startTimer(int duration, int elapsed) {
        if (timer == null) {
            timer = new CountdownTimer(duration, 600, new CountdownTimer.TimerCallback() {
                @Override
                public void onStop() {

                }

                @Override
                public void onTick(int update) {
                    if (listener != null) {
                        listener.onTick(update);
                    }
                }

                @Override
                public void onStart() {
                    if (listener != null) {
                        listener.onStart();
                    }
                }

                @Override
                public void onPause() {
                    if (listener != null) {
                        listener.onPause();
                    }
                }

                @Override
                public void onFinish() {
                    if (listener != null) {
                        listener.onFinish();
                    }
                }
            });
        }
        timer.setElapsed(elapsed);
        timer.setRemaining(duration);
        timer.start();
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    /**
     * The countdown value travels in the returned intent under the key_count_down extra.
     */
    public static Intent newIntent(Context context, int timeCountDown) {
        Intent intent = new Intent(context, ExamTimerService.class);
        intent.putExtra("key_count_down", timeCountDown);
        return intent;
    }

    public interface TimerListener {
        void onStart();

        void onStop(int remaining);

        void onPause();

        void onTick(int update);

        void onFinish();
    }

    public class TimerBinder extends Binder {
        public ExamTimerService getService() {
            return ExamTimerService.this;
        }
    }
}
