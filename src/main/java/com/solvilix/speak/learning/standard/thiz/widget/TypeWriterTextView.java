/*
 * Shows text under a solid rectangle and gradually uncovers it. startAnimation runs a
 * ValueAnimator from 0 to 1. Each update stores the value in progress and calls invalidate. onDraw
 * then draws the text through super and paints the rectangle from progress times the measured size
 * to the far edge. No duration is set at construction, so the ValueAnimator default applies until
 * setDuration is called. The start and end of the animation go to the optional AnimationListener.
 */
package com.solvilix.speak.learning.standard.thiz.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class TypeWriterTextView extends TextView {

    /**
     * Only tags the parameter of setOrientation. Any value other than 0 or 1 leaves both left and
     * top at 0, so the whole text stays covered.
     */
    public @interface Orientation {
    }

    /**
     * onStart is called from the animator's start callback and onEnd from its end callback. Cancel
     * and repeat are not forwarded.
     */
    public interface AnimationListener {

        void onStart();

        void onEnd();

    }

    private ValueAnimator animator;

    private Paint paint;

    private Rect clipRect;

    /**
     * Fraction already uncovered, from 0 to 1. It starts at 0, so the text is fully hidden until
     * the animation starts.
     */
    private float progress;

    /**
     * Defaults to 0, which uncovers along the width.
     */
    private int orientation;

    private AnimationListener animationListener;

    public TypeWriterTextView(Context context) {
        super(context);
        MethodTrace.enter(7275);
        init();
        MethodTrace.exit(7275);
    }

    public TypeWriterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(7276);
        init();
        MethodTrace.exit(7276);
    }

    private void init() {
        MethodTrace.enter(7277);
        int defaultColor = getContext().getResources().getColor(R.color.color_f0f0f0_white);
        animator = new ValueAnimator();
        animator.setFloatValues(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                MethodTrace.enter(7296);
                // Worked example: a value of 0.5 on a 60 px tall view with orientation 1 puts the
                // rectangle's top edge at y = 30, so the upper half is visible.
                progress = (float) value.getAnimatedValue();
                invalidate();
                MethodTrace.exit(7296);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                MethodTrace.enter(7289);
                if (animationListener != null) {
                    animationListener.onStart();
                }
                MethodTrace.exit(7289);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                MethodTrace.enter(7290);
                // Forcing 1 makes the last frame fully uncovered, whatever the final interpolated
                // value was.
                progress = 1f;
                invalidate();
                if (animationListener != null) {
                    animationListener.onEnd();
                }
                MethodTrace.exit(7290);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                MethodTrace.enter(7291);
                // A cancelled run also ends fully uncovered, but onEnd is not called from here.
                progress = 1f;
                invalidate();
                MethodTrace.exit(7291);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                MethodTrace.enter(7292);
                MethodTrace.exit(7292);
            }
        });
        paint = new Paint();
        paint.setColor(defaultColor);
        paint.setAntiAlias(true);
        paint.setDither(true);
        clipRect = new Rect();
        MethodTrace.exit(7277);
    }

    public void startAnimation() {
        MethodTrace.enter(7280);
        // Call setDuration before this so the run uses the intended length.
        animator.start();
        MethodTrace.exit(7280);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(7279);
        super.onDraw(canvas);
        // Cover the part not yet revealed; orientation 0 reveals along the width, 1 along the height
        clipRect.left = orientation == 0 ? (int) (getMeasuredWidth() *
                progress) : 0;
        clipRect.top = orientation == 1 ? (int) (getMeasuredHeight() *
                progress) : 0;
        // Right and bottom are reset on every frame, so a change in size is followed on the next
        // draw.
        clipRect.right = getMeasuredWidth();
        clipRect.bottom = getMeasuredHeight();
        canvas.drawRect(clipRect, paint);
        MethodTrace.exit(7279);
    }

    public void setAnimationColor(int color) {
        MethodTrace.enter(7278);
        // The new color appears only on the next draw, because invalidate is not called here.
        paint.setColor(color);
        MethodTrace.exit(7278);
    }

    public void setDuration(long duration) {
        MethodTrace.enter(7281);
        animator.setDuration(duration);
        MethodTrace.exit(7281);
    }

    public void setOnAnimationListener(AnimationListener animationListener) {
        MethodTrace.enter(7283);
        this.animationListener = animationListener;
        MethodTrace.exit(7283);
    }

    public void setOrientation(@Orientation int orientation) {
        MethodTrace.enter(7282);
        this.orientation = orientation;
        MethodTrace.exit(7282);
    }
}
