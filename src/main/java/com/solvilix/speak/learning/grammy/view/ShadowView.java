/*
 * A plain view whose touch handling can be switched. With the intercept flag set, onTouchEvent
 * reports every event as consumed. The flag starts false and changes only through setIsIntercept.
 */
package com.solvilix.speak.learning.grammy.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A shade laid over part of a screen while a panel is open. Intercepting, it takes every touch so
 * nothing under it can be used; otherwise it acts as a plain view (a click listener on it gets its taps,
 * and without one touches go through to what is under it).
 */
public class ShadowView extends View {
    private boolean intercept;

    public ShadowView(Context context) {
        super(context);
    }

    public ShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuits: while intercepting, super is not called, so a click listener on this
        // view is not run either.
        return intercept || super.onTouchEvent(event);
    }
}
