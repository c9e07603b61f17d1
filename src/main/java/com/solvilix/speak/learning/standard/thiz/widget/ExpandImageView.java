/*
 * Shows an image under a solid rectangle and slowly uncovers it by shrinking the rectangle.
 * startAnimation runs a ValueAnimator from 0 to 1 over 1200 ms. Each update stores the value in
 * progress and calls invalidate. onDraw then draws the image through super and paints the
 * rectangle from progress times the measured size to the far edge. The start and end of the
 * animation go to the optional AnimationListener.
 */
package com.solvilix.speak.learning.standard.thiz.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class ExpandImageView extends ImageView {

    /**
     * Only tags the parameter of setOrientation. Any value other than 0 or 1 sets both left and
     * top to 0 in onDraw, so the whole view stays covered.
     */
    public @interface Orientation {
    }

    /**
     * onStart is called from the animator's start callback and onEnd from its end callback.
     * Nothing is forwarded on cancel or repeat.
     */
    public interface AnimationListener {

        void onStart();

        void onEnd();

    }

    private ValueAnimator animator;

    private Paint paint;

    private Rect clipRect;

    /**
     * Fraction already uncovered, from 0 to 1. It starts at 0, so the image is fully covered until
     * startAnimation runs.
     */
    private float progress;

    /**
     * Defaults to 0, which uncovers along the width.
     */
    private int orientation;

    private AnimationListener animationListener;

    public ExpandImageView(Context context) {
        super(context);
        MethodTrace.enter(7297);
        init();
        MethodTrace.exit(7297);
    }

    public ExpandImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(7298);
        init();
        MethodTrace.exit(7298);
    }

    private void init() {
        MethodTrace.enter(7299);
        int defaultColor = getContext().getResources().getColor(R.color.color_f0f0f0_white);
        animator = new ValueAnimator();
        animator.setFloatValues(0f, 1f);
        // The duration is fixed here; this class has no setter for it.
        animator.setDuration(1200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator value) {
                MethodTrace.enter(7294);
                // Worked example: a value of 0.25 on a 400 px wide view with orientation 0 puts
                // the rectangle's left edge at x = 100.
                progress = (float) value.getAnimatedValue();
                invalidate();
                MethodTrace.exit(7294);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                MethodTrace.enter(7271);
                if (animationListener != null) {
                    animationListener.onStart();
                }
                MethodTrace.exit(7271);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                MethodTrace.enter(7272);
                // Forcing 1 makes the last frame fully uncovered, whatever the final interpolated
                // value was.
                progress = 1f;
                invalidate();
                if (animationListener != null) {
                    animationListener.onEnd();
                }
                MethodTrace.exit(7272);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                MethodTrace.enter(7273);
                // A cancelled run also snaps to fully uncovered, but onEnd is not called from
                // here.
                progress = 1f;
                invalidate();
                MethodTrace.exit(7273);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                MethodTrace.enter(7274);
                MethodTrace.exit(7274);
            }
        });
        paint = new Paint();
        paint.setColor(defaultColor);
        paint.setAntiAlias(true);
        paint.setDither(true);
        clipRect = new Rect();
        MethodTrace.exit(7299);
    }

    public void startAnimation() {
        MethodTrace.enter(7302);
        // If the view is not yet measured, the rectangle has zero size, so nothing covers the
        // image until layout.
        animator.start();
        MethodTrace.exit(7302);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(7301);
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
        MethodTrace.exit(7301);
    }

    public void setAnimationColor(int color) {
        MethodTrace.enter(7300);
        // The new color shows only on the next draw, because this does not call invalidate.
        paint.setColor(color);
        MethodTrace.exit(7300);
    }

    public void setOnAnimationListener(AnimationListener animationListener) {
        MethodTrace.enter(7304);
        this.animationListener = animationListener;
        MethodTrace.exit(7304);
    }

    public void setOrientation(@Orientation int orientation) {
        MethodTrace.enter(7303);
        this.orientation = orientation;
        MethodTrace.exit(7303);
    }
}
