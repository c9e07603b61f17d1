/*
 * Draws two concentric translucent circles in the view's centre, animated by a repeating
 * ValueAnimator. As sweepProgress rises from 0 to 0.5 and falls back each second, the outer circle
 * shrinks and the inner one grows. startSweep starts the loop; detaching from the window cancels a
 * running loop and marks it to restart on the next attach.
 */
package com.solvilix.speak.learning.standard.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class RadarView extends View {
    private Paint paint;
    private int ringPadding;
    private ValueAnimator sweepAnimator;
    /**
     * The current animated value, from 0 to 0.5, read by onDraw.
     */
    private float sweepProgress;
    /**
     * Set only when a running sweep is cancelled by detaching, and cleared on the next attach.
     */
    private boolean resumeSweepOnAttach;

    public RadarView(Context context) {
        super(context);
        MethodTrace.enter(7350);
        initRadar();
        MethodTrace.exit(7350);
    }

    private void initRadar() {
        MethodTrace.enter(7352);
        int primaryColor = getContext().getResources().getColor(R.color.color_2c9_cyan);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(primaryColor);
        // Must come after setColor, because setColor also replaces the alpha with the colour's
        // own.
        paint.setAlpha(127);

        ringPadding = (int) getContext().getResources().getDimension(R.dimen.padding2);

        // Goes 0 → 0.5 → 0 linearly over 1000 ms, reaching 0.5 at 500 ms, and restarts forever
        // until cancelled.
        sweepAnimator = ValueAnimator.ofFloat(0f, 0.5f, 0f);
        sweepAnimator.setDuration(1000);
        sweepAnimator.setRepeatCount(ValueAnimator.INFINITE);
        sweepAnimator.setRepeatMode(ValueAnimator.RESTART);
        sweepAnimator.setInterpolator(new LinearInterpolator());
        sweepAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                MethodTrace.enter(7357);
                MethodTrace.exit(7357);
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                MethodTrace.enter(7358);
                sweepProgress = (float) animator.getAnimatedValue();
                invalidate();
                MethodTrace.exit(7358);
            }
        });

        sweepAnimator.addListener(new Animator.AnimatorListener() {
            {
                MethodTrace.enter(7368);
                MethodTrace.exit(7368);
            }

            @Override
            public void onAnimationStart(Animator arg0) {
                MethodTrace.enter(7369);
                // Resets to 0 so a new run starts from the full-size outer circle.
                sweepProgress = 0.0f;
                MethodTrace.exit(7369);
            }

            @Override
            public void onAnimationRepeat(Animator arg0) {
                MethodTrace.enter(7372);
                MethodTrace.exit(7372);
            }

            @Override
            public void onAnimationEnd(Animator arg0) {
                MethodTrace.enter(7370);
                sweepProgress = 0.0f;
                MethodTrace.exit(7370);
            }

            // Only redraws here; progress returns to 0 in onAnimationEnd, which cancel() also
            // triggers.
            @Override
            public void onAnimationCancel(Animator arg0) {
                MethodTrace.enter(7371);
                invalidate();
                MethodTrace.exit(7371);
            }
        });
        MethodTrace.exit(7352);
    }

    /**
     * Calling this while the sweep is running restarts it from the beginning.
     */
    public void startSweep() {
        MethodTrace.enter(7354);

        sweepAnimator.start();
        MethodTrace.exit(7354);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (resumeSweepOnAttach) {
            resumeSweepOnAttach = false;
            sweepAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only a started sweep is flagged, so a view that never called startSweep stays still
        // after a reattach.
        if (sweepAnimator.isStarted()) {
            resumeSweepOnAttach = true;
            sweepAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(7353);
        super.onDraw(canvas);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();

        // Used as a diameter: a 200×160 view with 10 px padding gives 150.
        float circleRadius = Math.min(width, height) - ringPadding;

        float sweepRate = sweepProgress;

        // The outer radius runs from 75 at progress 0 down to 37.5 at 0.5 for that 150.
        canvas.drawCircle(
                width / 2,
                height / 2,
                circleRadius * (1.0f - sweepRate) / 2,
                paint);

        // The inner radius runs from 22.5 up to 33.75 for the same 150, so the two circles never
        // cross.
        canvas.drawCircle(
                width / 2,
                height / 2,
                circleRadius * 0.3f * (1.0f + sweepRate) / 2,
                paint
        );
        MethodTrace.exit(7353);
    }


    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(7351);
        initRadar();
        MethodTrace.exit(7351);
    }
}
