/*
 * An immutable snapshot of where a touch landed. Listeners get the coordinates without holding on
 * to the MotionEvent, which the system may recycle after dispatch.
 */
package com.solvilix.lib.texas.renderer;

import android.view.MotionEvent;

/**
 * Where a paragraph view was touched: in view coordinates and on the screen.
 */
public class TouchEvent {

    private final float x;
    private final float y;
    private final float rawX;
    private final float rawY;

    public TouchEvent(float x, float y, float rawX, float rawY) {
        this.x = x;
        this.y = y;
        this.rawX = rawX;
        this.rawY = rawY;
    }

    public static TouchEvent of(MotionEvent e) {
        // x and y are relative to the view, while the raw values are screen coordinates. Only the
        // first pointer's position is taken.
        return new TouchEvent(e.getX(), e.getY(), e.getRawX(), e.getRawY());
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getRawX() {
        return rawX;
    }

    public float getRawY() {
        return rawY;
    }
}
