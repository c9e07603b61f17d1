/*
 * Turns drags on the layout into changes of position, brightness or volume and reports them
 * through GestureListener. A GestureDetector picks the mode on the first scroll of a touch. It
 * computes each new value from the value at gesture start plus the drag distance as a share of the
 * view size. onTouchEvent then reports the final value and resets the mode when the finger lifts
 * or the touch is cancelled. The host must set the maxima and current values before a drag, and
 * nothing is handled until a listener is set.
 */
package com.solvilix.tools.media.widget.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Turns drags over the video into value changes: across for the position, down the left half
 * for brightness, down the right half for volume; a tap is passed on as a single tap.
 */
public class GestureFrameLayout extends FrameLayout {

    public interface GestureListener {
        void onVolumeChanged(GestureFrameLayout layout, int volume, boolean fromUser);

        void onBrightnessChanged(GestureFrameLayout layout, int brightness, boolean fromUser);

        void onPositionChanged(GestureFrameLayout layout, int position, boolean fromUser);

        void onGestureStart(GestureFrameLayout layout);

        void onBrightnessChangeFinished(GestureFrameLayout layout, int brightness);

        void onVolumeChangeFinished(GestureFrameLayout layout, int volume);

        void onPositionChangeFinished(GestureFrameLayout layout, int position);

        void onGestureEnd(GestureFrameLayout layout);

        void onSingleTapped(GestureFrameLayout layout);
    }

    /**
     * Mode of the current drag; NONE between gestures.
     */
    private static final int NONE = 0, POSITION = 1, BRIGHTNESS = 2, VOLUME = 3;

    private final GestureDetector detector;
    private GestureListener listener;
    private int mode = NONE;
    /**
     * Current values and their upper bounds, all set by the host. A max of 0 pins its value at 0,
     * since clamp limits to 0..max.
     */
    private int volume, volumeMax, brightness, brightMax, position, positionMax;
    /**
     * Value when the mode was chosen. Each scroll is measured from the down event and this value,
     * not from the previous scroll, so rounding errors don't pile up.
     */
    private int startValue;

    public GestureFrameLayout(Context context) {
        this(context, null);
    }

    public GestureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down lets the detector go on to see the scroll or tap that
                // follows.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                listener.onSingleTapped(GestureFrameLayout.this);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent down, MotionEvent e, float dx, float dy) {
                // The detector can pass a null down event; that scroll is ignored.
                if (down == null) {
                    return false;
                }
                float totalX = e.getX() - down.getX();
                // Taken as down minus current, so an upward drag is positive and raises brightness
                // or volume.
                float totalY = down.getY() - e.getY();
                if (mode == NONE) {
                    // Chosen once per gesture. A mostly horizontal first scroll means position;
                    // otherwise the half where the finger went down picks brightness (left) or
                    // volume (right). Example: totalX 30, totalY -50, down at x 100 on a 1080 px
                    // view gives BRIGHTNESS.
                    mode = Math.abs(totalX) > Math.abs(totalY) ? POSITION : down.getX() < getWidth() / 2f ? BRIGHTNESS : VOLUME;
                    startValue = mode == POSITION ? position : mode == BRIGHTNESS ? brightness : volume;
                    listener.onGestureStart(GestureFrameLayout.this);
                }
                if (mode == POSITION) {
                    // The full width maps to positionMax. On a 1000 px view with positionMax
                    // 60000, a 250 px drag right from 10000 gives 25000, clamped to 0..60000.
                    // Math.max(1, …) avoids dividing by zero before layout.
                    setPosition(clamp(startValue + (int) (totalX / Math.max(1, getWidth()) * positionMax), positionMax), true);
                } else if (mode == BRIGHTNESS) {
                    // The full height maps to brightMax here and to volumeMax in the branch below.
                    setBrightness(clamp(startValue + (int) (totalY / Math.max(1, getHeight()) * brightMax), brightMax), true);
                } else {
                    setVolume(clamp(startValue + (int) (totalY / Math.max(1, getHeight()) * volumeMax), volumeMax), true);
                }
                return true;
            }
        });
    }

    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(max, value));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener, touches get FrameLayout's default handling, because the detector
        // callbacks call the listener directly.
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        boolean handled = detector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A tap leaves the mode at NONE, so only drags get a finished callback. That callback
        // carries the last value set during the drag, and onGestureEnd follows it.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mode != NONE) {
            if (mode == POSITION) {
                listener.onPositionChangeFinished(this, position);
            } else if (mode == BRIGHTNESS) {
                listener.onBrightnessChangeFinished(this, brightness);
            } else {
                listener.onVolumeChangeFinished(this, volume);
            }
            mode = NONE;
            listener.onGestureEnd(this);
        }
        return handled;
    }

    public void setListener(GestureListener listener) {
        this.listener = listener;
    }

    /**
     * These two-argument setters are used by the drag and notify the listener with fromUser.
     */
    private void setVolume(int volume, boolean fromUser) {
        this.volume = volume;
        if (listener != null) listener.onVolumeChanged(this, volume, fromUser);
    }

    private void setBrightness(int brightness, boolean fromUser) {
        this.brightness = brightness;
        if (listener != null) listener.onBrightnessChanged(this, brightness, fromUser);
    }

    private void setPosition(int position, boolean fromUser) {
        this.position = position;
        if (listener != null) listener.onPositionChanged(this, position, fromUser);
    }

    /**
     * The public one-argument setters only store the value that the next drag starts from; no
     * callback is made.
     */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getVolumeMax() {
        return volumeMax;
    }

    public void setVolumeMax(int volumeMax) {
        this.volumeMax = volumeMax;
    }

    public int getBrightMax() {
        return brightMax;
    }

    public void setBrightMax(int brightMax) {
        this.brightMax = brightMax;
    }

    public int getPositionMax() {
        return positionMax;
    }

    public void setPositionMax(int positionMax) {
        this.positionMax = positionMax;
    }
}
