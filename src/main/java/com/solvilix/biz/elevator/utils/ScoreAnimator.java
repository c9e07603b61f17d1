/*
 * Shows the old score at once, then counts it up to the new total in a text view.
 */
package com.solvilix.biz.elevator.utils;

import android.animation.ValueAnimator;
import android.widget.TextView;

/** Counts a score up in a text view: from the old score, adding the score just gained. */
public class ScoreAnimator {

    private static final long DURATION_MS = 800;

    public static void animate(final TextView view, int from, int add) {
        view.setText(String.valueOf(from));
        // A gain of zero or less leaves the old score shown and starts no animation.
        if (add <= 0) return;
        // For example, from 120 adding 30 the view counts from 120 up to 150 over 800 ms.
        ValueAnimator animator = ValueAnimator.ofInt(from, from + add);
        animator.setDuration(DURATION_MS);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                view.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
