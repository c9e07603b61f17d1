/*
 * Turns touches on a subtitle row into single-tap and double-tap callbacks that carry raw screen
 * coordinates. While a listener is set, onTouchEvent feeds every event to a GestureDetector, and
 * onDown claims the gesture so the detector receives the rest of it. A single tap is reported only
 * after the double-tap window has passed, so a double tap never also fires a single tap. Without a
 * listener, touches get ConstraintLayout's default handling.
 */
package com.solvilix.speak.learning.extensive.review.adapter.subtitle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * A subtitle row that tells a single tap from a double tap, with the touch's screen position.
 */
public class CueConstraintLayout extends ConstraintLayout {

    public interface CueClickListener {
        void onSingleTap(float rawX, float rawY);

        void onDoubleTap2(float rawX, float rawY);
    }

    private CueClickListener listener;

    private final GestureDetector detector;

    public CueConstraintLayout(Context context) {
        this(context, null);
    }

    public CueConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return listener != null;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                listener.onSingleTap(e.getRawX(), e.getRawY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onDoubleTap2(e.getRawX(), e.getRawY());
                return true;
            }
        });
    }

    public void setOnClickedListener(CueClickListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The short-circuit keeps the detector from calling a null listener. When the detector
        // does not consume an event, the default handling still runs.
        return (listener != null && detector.onTouchEvent(event)) || super.onTouchEvent(event);
    }
}
