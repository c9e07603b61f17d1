/*
 * Reveals its text gradually. TextView first draws the text normally, and then a rectangle in a
 * background-colored paint covers the part not yet revealed. A ValueAnimator moves progress from 0
 * to 1 and redraws on each update, so the cover shrinks. Start and end events are passed on to an
 * optional listener.
 */
package com.solvilix.speak.review.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import com.solvilix.speak.R;

/**
 * 跑马灯View
 */
public class TypeWriterTextView extends TextView {
    /**
     * Revealed fraction from 0 to 1, written by the animator.
     */
    float progress;
    private ValueAnimator animator;
    private Paint paint;
    /**
     * 0 reveals from left to right and 1 from top to bottom; any other value leaves the whole view
     * covered.
     */
    private int orientation;
    private Rect clipRect;
    OnAnimationListener animationListener;

    public TypeWriterTextView(Context context) {
        super(context);
        init();
    }

    public TypeWriterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The cover uses this color, so the effect relies on it matching whatever is behind the
        // text.
        int backgroundColor = getContext().getResources().getColor(R.color.color_f0f0f0_white);
        animator = new ValueAnimator();
        animator.setFloatValues(0, 1);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float currentProgress = (float) animation.getAnimatedValue();
                progress = currentProgress;
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (animationListener != null)
                    animationListener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (animationListener != null)
                    animationListener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        paint = new Paint();
        paint.setColor(backgroundColor);
        paint.setAntiAlias(true);
        paint.setDither(true);
        clipRect = new Rect();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With orientation 0, width 400 and progress 0.25, the cover starts at x = 100 and runs to
        // the right edge; before the animation starts, progress is 0 and all of the text is
        // covered.
        clipRect.left = orientation == 0 ? (int) (getMeasuredWidth() * progress) : 0;
        clipRect.top = orientation == 1 ? (int) (getMeasuredHeight() * progress) : 0;
        clipRect.right = getMeasuredWidth();
        clipRect.bottom = getMeasuredHeight();
        canvas.drawRect(clipRect, paint);
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        animator.start();
    }

    /**
     * 动画时长
     * @param duration
     */
    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    /**
     * 设置布局方向
     * @param orientation
     */
    public void setOrientation(int orientation) {
        // No redraw is requested here, so the new direction shows on the next draw.
        this.orientation = orientation;
    }

    public void setOnAnimationListener(OnAnimationListener listener) {
        this.animationListener = listener;
    }

    /**
     * 动画监听器
     */
    public interface OnAnimationListener {
        void onAnimationStart();
        void onAnimationEnd();
    }
}
