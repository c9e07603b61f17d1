/*
 * Draws a looping wave strip by stacking three tinted wave images in this frame and sliding them
 * left to right together. The images are built when the view is constructed, but the animator can
 * only be built once layout has given the view a width, so a one-shot global layout listener
 * creates it. setAnimating records the wanted state at any time and applies it once the animator
 * exists. Attaching to the window resumes a wanted animation and detaching cancels it.
 */
package com.solvilix.biz.exam.plan.common.cview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solvilix.util.DrawableTintUtil;
import com.solvilix.biz.exam.plan.R2;

public class WavesView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Stays null until the first global layout, so every method that touches it checks for null
     * first.
     */
    private ValueAnimator animator;
    /**
     * The requested state, kept even before the animator exists; it also gates the update
     * listener, so frames after a stop move nothing.
     */
    private boolean animating;

    {
        // The initializer runs in every constructor right after the FrameLayout constructor, so
        // getContext() is already set. All three children share the frame's origin and are
        // stretched with FIT_XY.
        Context context = getContext();

        ImageView wave1 = new ImageView(context);
        wave1.setScaleType(ImageView.ScaleType.FIT_XY);
        wave1.setImageDrawable(
            DrawableTintUtil.tint(
                ContextCompat.getDrawable(
                    context, R2.drawable.biz_exam_plan_icon_paper_listening_mock_wave_1),
                ContextCompat.getColor(context, R2.WelriZaColors.biz_exam_plan_color_88cf4f_green)
            )
        );
        addView(wave1);

        ImageView wave2 = new ImageView(context);
        wave2.setScaleType(ImageView.ScaleType.FIT_XY);
        wave2.setImageDrawable(
            DrawableTintUtil.tint(
                ContextCompat.getDrawable(
                    context, R2.drawable.biz_exam_plan_icon_paper_listening_mock_wave_2),
                ContextCompat.getColor(context, R2.WelriZaColors.biz_exam_plan_color_88cf4f_green)
            )
        );
        // With zero translation all three images overlap, so the second and third stay hidden
        // until the animation first starts.
        wave2.setVisibility(View.INVISIBLE);
        addView(wave2);

        // Uses the same drawable as the first image. At the end of a cycle it sits exactly where
        // the first began, so the restart does not jump.
        ImageView wave3 = new ImageView(context);
        wave3.setScaleType(ImageView.ScaleType.FIT_XY);
        wave3.setImageDrawable(
            DrawableTintUtil.tint(
                ContextCompat.getDrawable(
                    context, R2.drawable.biz_exam_plan_icon_paper_listening_mock_wave_1),
                ContextCompat.getColor(context, R2.WelriZaColors.biz_exam_plan_color_88cf4f_green)
            )
        );
        wave3.setVisibility(View.INVISIBLE);
        addView(wave3);

        // Building the animator is deferred until layout, because the travel distance depends on
        // the measured width.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public WavesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Before the first layout this only stores the flag; onGlobalLayout later calls it again to
     * start or cancel.
     */
    public void setAnimating(boolean animating) {
        this.animating = animating;
        if (animator == null) {
            return;
        }
        if (animating) {
            animator.start();
        } else {
            animator.cancel();
        }
    }

    @Override
    public void onGlobalLayout() {
        // Removed at once so the animator is built only after the first layout; later size changes
        // keep the original width.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);

        final View first = getChildAt(0);
        final View second = getChildAt(1);
        final View third = getChildAt(2);

        final int measuredWidth = getMeasuredWidth();
        // For a width of 300 the value runs from 0 to 600 over 5 seconds.
        animator = ValueAnimator.ofInt(0, measuredWidth * 2);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(5 * 1000);
        animator.addListener(
            new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    first.setVisibility(VISIBLE);
                    second.setVisibility(VISIBLE);
                    third.setVisibility(VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            }
        );
        animator.addUpdateListener(
            new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (animating) {
                        int value = (Integer) animation.getAnimatedValue();
                        first.setTranslationX(value);
                        // The images stay one width apart. With a width of 300 and a value of 0
                        // they sit at 0, -300 and -600; at 600 they sit at 600, 300 and 0.
                        second.setTranslationX(value - measuredWidth);
                        third.setTranslationX(value - measuredWidth * 2);
                    }
                }
            }
        );
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        // Applies an animating flag that was set before the animator existed.
        setAnimating(animating);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isStarted check avoids restarting an animation that is already running when the view
        // is reattached.
        if (animator != null && animating && !animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
