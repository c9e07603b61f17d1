/*
 * Draws a filled circle as large as the view's smaller side. Once startBreathing is called, one
 * animator loops it between 70% and full size, fading alpha from 1 to 0.4 and back. The animator
 * is built once and reused, and it is cancelled when the view leaves the window.
 */
package com.solvilix.speak.learning.grammy.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A dot that swells and fades in a loop, marking the step the learner should take next.
 */
public class BreathView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ObjectAnimator animator;

    public BreathView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF4CAF50);
    }

    public void startBreathing() {
        // Built lazily on the first call; later calls reuse it, so two animators never drive the
        // same properties.
        if (animator == null) {
            animator = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat(SCALE_X, 0.7f, 1f),
                    PropertyValuesHolder.ofFloat(SCALE_Y, 0.7f, 1f),
                    PropertyValuesHolder.ofFloat(ALPHA, 1f, 0.4f));
            animator.setDuration(900);
            // REVERSE with INFINITE runs each 900 ms leg back again: scale 0.7 to 1 while fading
            // to 0.4, then 1 to 0.7 while brightening, with no end.
            animator.setRepeatMode(ValueAnimator.REVERSE);
            animator.setRepeatCount(ValueAnimator.INFINITE);
        }
        // The isStarted check keeps repeated calls from restarting the cycle partway through.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Stops the endless animation on a detached view; after reattaching, nothing moves
            // until startBreathing is called again.
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the smaller side keeps the circle inside a view that is not square, centred on both
        // axes.
        float r = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, paint);
    }
}
