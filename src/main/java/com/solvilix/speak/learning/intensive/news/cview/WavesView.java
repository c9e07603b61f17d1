/*
 * Horizontally scrolling wave strip built from three full-size image children stacked in a
 * FrameLayout; the second and third children stay hidden until the animation first starts.
 * setAnimating waits for a layout to learn the width, then builds an endless linear animator that
 * moves all three children by the same offset from 0 to twice the width every 3 seconds. After
 * that it simply starts or cancels the animator.
 */
package com.solvilix.speak.learning.intensive.news.cview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solvilix.speak.R;

public class WavesView extends FrameLayout {

  private ValueAnimator animator;

  public WavesView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The order in which children are added matters: the animator later finds them by index 0, 1
    // and 2.
    ImageView wave1 = new ImageView(context);
    wave1.setScaleType(ImageView.ScaleType.FIT_XY);
    wave1.setImageResource(R.drawable.image_wave_first);
    addView(wave1);

    ImageView wave2 = new ImageView(context);
    wave2.setScaleType(ImageView.ScaleType.FIT_XY);
    wave2.setImageResource(R.drawable.image_wave_sencond);
    wave2.setVisibility(INVISIBLE);
    addView(wave2);

    ImageView wave3 = new ImageView(context);
    wave3.setScaleType(ImageView.ScaleType.FIT_XY);
    wave3.setImageResource(R.drawable.image_wave_first);
    wave3.setVisibility(INVISIBLE);
    addView(wave3);
  }

  /**
   * The first call defers building the animator until layout, because the width is needed for the
   * scroll distance. Calls made before that layout arrives each register, and are applied in order
   * once the animator exists, so the last one wins.
   */
  public void setAnimating(final boolean isAnimating) {
    if (animator == null) {
      getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          // The listener removes itself, so each registration runs only once.
          getViewTreeObserver().removeGlobalOnLayoutListener(this);
          // An earlier registered listener may already have built the animator; in that case this
          // one only applies its own flag.
          if (animator != null) {
            setAnimating(isAnimating);
            return;
          }

          final View wave1 = getChildAt(0);
          final View wave2 = getChildAt(1);
          final View wave3 = getChildAt(2);
          final int start = 0;
          final int width = getMeasuredWidth();
          // Example with width 300: the value runs from 0 to 600, so wave1 moves from 0 to 600,
          // wave2 from -300 to 300, and wave3 from -600 to 0. At the start wave1 covers the view
          // and at the end wave3, which uses the same image, sits in the same spot, so the restart
          // shows no jump.
          final int end = width * 2;
          animator = ValueAnimator.ofInt(start, end);
          animator.setInterpolator(new LinearInterpolator());
          animator.setDuration(3000);
          animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
              // Shows the two hidden copies only once motion begins, so they never appear before
              // the strip starts moving.
              wave1.setVisibility(VISIBLE);
              wave2.setVisibility(VISIBLE);
              wave3.setVisibility(VISIBLE);
            }
          });
          animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
              int val = (int) animation.getAnimatedValue();
              wave1.setTranslationX(val);
              wave2.setTranslationX(val - width);
              wave3.setTranslationX(val - (width * 2));
            }
          });
          animator.setRepeatCount(ValueAnimator.INFINITE);
          animator.setRepeatMode(ValueAnimator.RESTART);

          // The animator now exists, so this call goes to the start/cancel branch.
          setAnimating(isAnimating);
        }
      });
    } else {
      if (isAnimating) {
        animator.start();
      } else {
        animator.cancel();
      }
    }
  }

  @Override
  public boolean isInEditMode() {
    return false;
  }
}
