/*
 * Draws five star outlines fanned along a circular arc and fills a score over them, either at once
 * or one star per animation cycle. setData takes the score in half stars: (count+1)/2 stars are
 * reached, and an odd count leaves the last one half filled. It rebuilds the ValueAnimator so that
 * its 200 ms cycles, one per reached star, sweep a ClipDrawable level from 0 to 10000. The repeat
 * callback advances repeatIndex to the next star, and once started is set, onDraw fills by
 * repeatIndex and level.
 */
package com.solvilix.speak.learning.standard.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.solvilix.lib.anr.mt.MethodTrace;
import com.solvilix.speak.R;

public class StarsView extends View {

    private ValueAnimator animator;
    private Drawable emptyStarDrawable;
    private ClipDrawable filledStarDrawable;

    /**
     * Angle in degrees from which onMeasure and onDraw derive the arc's circle.
     */
    private int tiltAngle;
    private int repeatIndex, level;
    /**
     * Score in half stars; 0 draws only the outlines.
     */
    private int starCount = 0;
    private boolean started = false;
    private AnimationEndListener endListener;

    public StarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        MethodTrace.enter(7435);
        initDrawables();
        MethodTrace.exit(7435);
    }

    public StarsView(Context context) {
        super(context);
        MethodTrace.enter(7434);
        initDrawables();
        MethodTrace.exit(7434);
    }

    private void initDrawables() {
        MethodTrace.enter(7436);
        tiltAngle = 60;
        emptyStarDrawable = getContext().getResources().getDrawable(R.drawable.icon_star_big_gray);
        filledStarDrawable = (ClipDrawable) getContext().getResources().getDrawable(R.drawable.clip_star);
        setupAnimator();
        MethodTrace.exit(7436);
    }

    private void setupAnimator() {
        MethodTrace.enter(7437);
        // Index of the last reached star, used as the repeat count so the animator runs one more
        // cycle than that, e.g. count 3 gives 1 repeat and two cycles.
        int repeat = Math.max((starCount + 1) / 2 - 1, 0);
        animator = ValueAnimator.ofInt(0, 10000);
        animator.setDuration(200);
        animator.setRepeatCount(repeat);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            {
                MethodTrace.enter(7375);
                MethodTrace.exit(7375);
            }

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                MethodTrace.enter(7376);
                level = (int) animation.getAnimatedValue();
                invalidate();
                MethodTrace.exit(7376);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            {
                MethodTrace.enter(7383);
                MethodTrace.exit(7383);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                MethodTrace.enter(7384);
                // started switches onDraw from the static full fill to the animated values and is
                // never cleared.
                level = 0;
                started = true;
                MethodTrace.exit(7384);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                MethodTrace.enter(7385);
                if (endListener != null) endListener.onAnimationEnd();
                MethodTrace.exit(7385);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                MethodTrace.enter(7386);
                invalidate();
                MethodTrace.exit(7386);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                MethodTrace.enter(7387);
                // Moves the fill to the next star; earlier stars are then drawn full.
                repeatIndex++;
                MethodTrace.exit(7387);
            }
        });
        MethodTrace.exit(7437);
    }

    public void startAnimation() {
        MethodTrace.enter(7441);
        // Each run fills from star 0.
        repeatIndex = 0;
        animator.start();
        MethodTrace.exit(7441);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        MethodTrace.enter(7439);
        super.onDraw(canvas);

        final int px = getMeasuredWidth() / 2;
        // px/tan(tilt) + h equals the circle radius from onMeasure, so py is the arc's centre and
        // each star rotates about it: width 300 at 60° gives about 86.6 + 87.
        final int py = (int) (px / Math.tan(((double) tiltAngle) * Math.PI / 180) + getMeasuredHeight());
        for (int i = 0 ; i < 5; i++) {
            canvas.save();
            // The five slots sit at −40, −20, 0, 20 and 40 degrees.
            canvas.rotate(i * 20 - 40, px, py);
            int left = getMeasuredWidth() / 2 - emptyStarDrawable.getIntrinsicWidth() / 2;
            int right = getMeasuredWidth() / 2 + emptyStarDrawable.getIntrinsicWidth() / 2;
            int bottom = emptyStarDrawable.getIntrinsicHeight();
            emptyStarDrawable.setBounds(left, 0, right, bottom);
            emptyStarDrawable.draw(canvas);
            canvas.restore();
        }

        if (starCount > 0) {
            // k is the star being filled: the repeat index while animating, otherwise the last
            // star touched, drawn full unless the count is odd. Stars before k are drawn full;
            // later ones stay empty.
            final int k = started ? repeatIndex : Math.max((starCount + 1) / 2 - 1, 0);
            // Outside an animation the star at k is drawn at full level.
            level = started ? level : 10000;
            for (int i = 0; i < 5; i++) {
                canvas.save();
                canvas.rotate(i * 20 - 40, px, py);
                int left = getMeasuredWidth() / 2 - filledStarDrawable.getIntrinsicWidth() / 2;
                int right = getMeasuredWidth() / 2 + filledStarDrawable.getIntrinsicWidth() / 2;
                int bottom = filledStarDrawable.getIntrinsicHeight();
                filledStarDrawable.setBounds(left, 0, right, bottom);

                if (i == k) {
                    // The half star: count 3 makes k = 1 = 3/2, so star 1 stops at level 5000
                    // while the animation runs to 10000.
                    int l = (i == starCount / 2) && starCount % 2 == 1 ? Math.min(5000, level) : level;
                    filledStarDrawable.setLevel(l);
                    filledStarDrawable.draw(canvas);
                } else if (i < k) {
                    filledStarDrawable.setLevel(10000);
                    filledStarDrawable.setBounds(left, 0, right, bottom);
                    filledStarDrawable.draw(canvas);
                }

                canvas.restore();
            }
        }

        MethodTrace.exit(7439);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MethodTrace.enter(7438);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        // R is the radius of a circle on which the view width is a chord; h is the arc's height
        // above that chord, e.g. width 300 gives R 173 and h 173 − 86 = 87.
        int R = (int) (w / 2 / Math.sin(((double) tiltAngle) * Math.PI / 180));
        int h = R - (int) Math.sqrt(R * R - (w / 2) * (w / 2));
        setMeasuredDimension(w, h);
        MethodTrace.exit(7438);
    }

    public void setData(int count) {
        MethodTrace.enter(7440);
        starCount = count;
        // setData must run before startAnimation for the animator to carry the new repeat count.
        setupAnimator();
        invalidate();
        MethodTrace.exit(7440);
    }

    public void setOnAnimationEndListener(AnimationEndListener listener) {
        MethodTrace.enter(7442);
        endListener = listener;
        MethodTrace.exit(7442);
    }

    public interface AnimationEndListener {

        void onAnimationEnd();
    }
}
