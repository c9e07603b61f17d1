/*
 * Draws five stars fanned along an arc to show an evaluation result, with gray stars underneath
 * and filled stars on top; the score counts half stars from 0 to 10. setData stores the score and
 * rebuilds the animator, and startAnimation then fills one star per animator cycle. The animator
 * listeners write the shared level, animatedStars and animating fields, and onDraw reads them. The
 * view's height is derived from its width so that the arc fits.
 */
package com.solvilix.speak.review.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.solvilix.speak.R;

/**
 * 顶级站用于评测结果的星星图案
 */
public class StarsView extends View {
    private Drawable grayStarDrawable;
    private ClipDrawable fillStarDrawable;
    /**
     * Score in half stars: 7 means three full stars and one half star, and 8 means four full
     * stars.
     */
    private int stars = 0;
    /**
     * 旋转的角度
     */
    private int angle;
    private ValueAnimator animator;
    int level;
    int animatedStars;
    boolean animating = false;
    OnAnimationEndListener animationEndListener;

    public StarsView(Context context) {
        super(context);
        initDrawables();
    }

    public StarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables();
    }

    private void initDrawables() {
        angle = 60;
        grayStarDrawable = getContext().getResources().getDrawable(R.drawable.icon_star_big_gray);
        // The cast requires clip_star to be a clip drawable; its level, from 0 to 10000, sets how
        // much of the star is shown.
        fillStarDrawable = (ClipDrawable) getContext().getResources().getDrawable(R.drawable.clip_star);
        initAnimator();
    }

    private void initAnimator() {
        // One animator cycle per touched star: a score of 7 gives 8 / 2 − 1 = 3 repeats, so four
        // cycles for star indices 0 to 3, and a score of 0 gives no repeat.
        int count = Math.max(0, (stars + 1) / 2 - 1);
        animator = ValueAnimator.ofInt(0, 10000);
        animator.setDuration(200);
        animator.setRepeatCount(count);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int currentValue = (int) animation.getAnimatedValue();
                // level is the fill level of the star currently being animated.
                level = currentValue;
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Redrawing after animating is cleared draws the final static state, with the last
                // star at full level.
                animating = false;
                invalidate();
                if (animationEndListener != null)
                    animationEndListener.onAnimationEnd();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // each repeat fills the next star
                animatedStars++;
            }
        });
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The stars sit on a circle on which the view width is a chord spanning 2 × angle degrees.
        // With width 300 and angle 60 the radius is 150 / sin 60° ≈ 173, and the height is the
        // arc's rise: 173 − √(173² − 150²) = 173 − 86 = 87.
        int hypotenuse = (int) (width / 2 / Math.sin(angle * Math.PI / 180));
        int height = hypotenuse - (int) Math.sqrt(hypotenuse * hypotenuse - width / 2 * (width / 2));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int pX = getMeasuredWidth() / 2;
        // The pivot is the circle's center: with width 300 and height 87 it lies at 150 / tan 60°
        // + 87 ≈ 173, one radius below the top edge.
        int pY = (int) (getMeasuredWidth() / 2 / Math.tan(angle * Math.PI / 180) + getMeasuredHeight());

        // draw background stars
        for (int i = 0; i < 5; i++) {
            canvas.save();
            // Each star is rotated by −40, −20, 0, 20 or 40 degrees about that pivot and drawn
            // centered at the top edge.
            canvas.rotate(i * 20 - 40, pX, pY);
            int left = getMeasuredWidth() / 2 - grayStarDrawable.getIntrinsicWidth() / 2;
            int right = getMeasuredWidth() / 2 + grayStarDrawable.getIntrinsicWidth() / 2;
            int bottom = grayStarDrawable.getIntrinsicHeight();
            grayStarDrawable.setBounds(left, 0, right, bottom);
            grayStarDrawable.draw(canvas);
            canvas.restore();
        }

        if (stars > 0) {
            // draw foreground stars
            int startStarNO;
            // startStarNO is the star being filled: animatedStars while animating, otherwise the
            // last touched star, found with the same formula as the repeat count.
            if (animating)
                startStarNO = animatedStars;
            else
                startStarNO = Math.max(0, (stars + 1) / 2 - 1);
            if (animating)
                level = level;
            else
                level = 10000;
            for (int i = 0; i < 5; i++) {
                canvas.save();
                canvas.rotate(i * 20 - 40, pX, pY);
                int left = getMeasuredWidth() / 2 - fillStarDrawable.getIntrinsicWidth() / 2;
                int right = getMeasuredWidth() / 2 + fillStarDrawable.getIntrinsicWidth() / 2;
                int bottom = fillStarDrawable.getIntrinsicHeight();
                fillStarDrawable.setBounds(left, 0, right, bottom);
                // Stars before startStarNO are drawn full, the one at startStarNO is drawn at the
                // current level, and later stars are not drawn.
                if (i == startStarNO) {
                    int starLevel = level;
                    // With an odd score the last star stops at half the level range, so a score of
                    // 7 clips star 3 at 5000.
                    if (i == stars / 2 && stars % 2 == 1)
                        starLevel = Math.min(5000, level);
                    fillStarDrawable.setLevel(starLevel);
                    fillStarDrawable.draw(canvas);
                } else if (i < startStarNO) {
                    fillStarDrawable.setLevel(10000);
                    fillStarDrawable.setBounds(left, 0, right, bottom);
                    fillStarDrawable.draw(canvas);
                }
                canvas.restore();
            }
        }
    }

    public void setData(int stars) {
        // Call this before startAnimation so that the animator's repeat count matches the new
        // score.
        this.stars = stars;
        initAnimator();
        invalidate();
    }

    public void startAnimation() {
        // Counting restarts at the first star, and onAnimationRepeat moves it on to the next one.
        animatedStars = 0;
        animator.start();
    }

    public void setOnAnimationEndListener(OnAnimationEndListener listener) {
        this.animationEndListener = listener;
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }
}
