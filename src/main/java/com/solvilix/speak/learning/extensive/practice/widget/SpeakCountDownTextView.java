/*
 * Runs one CountDownTimer at a time and renders each tick as whole seconds rounded up, toggling
 * its visibility against the threshold when asked. The listener hears only about a timer that
 * reaches its end, never about one that is cancelled.
 */
package com.solvilix.speak.learning.extensive.practice.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The seconds left of a recording. start(ms) counts down once a second and tells the listener when
 * the time is up; configure(seconds, text) sets from how many seconds left the count is shown and
 * the text (with a %d) it is shown in. With setIsNeedHideView(true) the view stays hidden until then.
 */
public class SpeakCountDownTextView extends AppCompatTextView {

    public interface OnFinishListener {
        void onFinish();
    }

    private int showWithinSeconds = 10;
    private int textRes = 0;
    private boolean needHideView = false;
    private OnFinishListener finishListener;
    private CountDownTimer timer;

    public SpeakCountDownTextView(Context context) {
        super(context);
    }

    public SpeakCountDownTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void configure(int seconds, int textRes) {
        this.showWithinSeconds = seconds;
        this.textRes = textRes;
    }

    public void setIsNeedHideView(boolean needHideView) {
        this.needHideView = needHideView;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    public void start(long millis) {
        // Cancels any running timer first, so two timers never tick into the same text.
        cancel();
        // Shows the starting value before the timer's first tick.
        showLeft(millis);
        timer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showLeft(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Cleared before the listener runs, so a listener that calls start again keeps its
                // new timer.
                timer = null;
                showLeft(0);
                if (finishListener != null) {
                    finishListener.onFinish();
                }
            }
        }.start();
    }

    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void showLeft(long millis) {
        // Rounds up: 9001 ms shows 10, 9000 shows 9 and 1 shows 1, so only 0 shows 0.
        int seconds = (int) ((millis + 999) / 1000);
        setText(textRes != 0 ? getContext().getString(textRes, seconds) : seconds + "s");
        if (needHideView) {
            // With the default threshold of 10, 10500 ms left shows 11, and the view stays
            // invisible until a later tick.
            setVisibility(seconds <= showWithinSeconds ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
