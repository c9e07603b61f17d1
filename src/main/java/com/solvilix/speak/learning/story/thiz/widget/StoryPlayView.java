/*
 * Draws a circular progress ring over an ImageView. A linear ValueAnimator runs progress from 0 to
 * 360 degrees over the time given to startAnimation. Each update redraws, and onDraw strokes an
 * arc of that many degrees starting from the top. The ring is cleared whenever the animation
 * starts, ends or is cancelled. The two shorter constructors chain to the three-argument one, so
 * initView runs once per instance.
 */
package com.solvilix.speak.learning.story.thiz.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class StoryPlayView extends ImageView {

  private Paint paint = null;
  private ValueAnimator animator = null;
  private float progress = 0f;
  private RectF arcBounds = new RectF();

  public StoryPlayView(Context context) {
    this(context, null);
    MethodTrace.enter(5665);
    MethodTrace.exit(5665);
  }

  public StoryPlayView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    MethodTrace.enter(5666);
    MethodTrace.exit(5666);
  }

  public StoryPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    MethodTrace.enter(5667);
    initView();
    MethodTrace.exit(5667);
  }

  private void initView() {
    MethodTrace.enter(5668);
    arcBounds = new RectF();
    paint = new Paint();
    // Stroke color and width come from resources. The width also sets the inset used in onDraw.
    paint.setColor(getContext().getResources().getColor(R.color.color_888_gray));
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.width1));

    animator = ValueAnimator.ofFloat(0, 360);
    animator.setInterpolator(new LinearInterpolator());
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        MethodTrace.enter(5714);
        // Example: with a 3000 ms duration, the linear interpolator gives 180 after 1500 ms, which
        // draws a half ring.
        progress = (float) animation.getAnimatedValue();
        invalidate();
        MethodTrace.exit(5714);
      }
    });
    animator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        MethodTrace.enter(5631);
        // Because progress is reset to 0 at start, end and cancel, a finished animation leaves no
        // ring rather than a full circle.
        progress = 0;
        invalidate();
        MethodTrace.exit(5631);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        MethodTrace.enter(5632);
        progress = 0;
        invalidate();
        MethodTrace.exit(5632);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        MethodTrace.enter(5633);
        progress = 0;
        invalidate();
        MethodTrace.exit(5633);
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
        MethodTrace.enter(5634);
        MethodTrace.exit(5634);
      }
    });
    setImageResource(2131231434);
    MethodTrace.exit(5668);
  }

  public void startAnimation(long time) {
    MethodTrace.enter(5669);
    // A zero or negative time is ignored, and any running animation is left untouched.
    if (time <= 0) {
      MethodTrace.exit(5669);
      return;
    }
    animator.setDuration(time);
    animator.start();
    MethodTrace.exit(5669);
  }

  public void stopAnimation() {
    MethodTrace.enter(5670);
    // If the animation is running, cancel calls onAnimationCancel, which clears the ring.
    animator.cancel();
    MethodTrace.exit(5670);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    MethodTrace.enter(5671);
    super.onDraw(canvas);

    // Only the width is read, so the ring assumes a square view. The bounds are inset by one
    // stroke width on each side: a 100 px view with a 2 px stroke gives bounds from 2 to 98.
    int size = getWidth();
    float width = paint.getStrokeWidth();
    this.arcBounds.set(width, width, size - width, size - width);
    // 270 degrees is the top in Android's clockwise angles. useCenter false draws an open arc, not
    // a pie slice.
    canvas.drawArc(this.arcBounds, 270, progress, false, paint);
    MethodTrace.exit(5671);
  }
}
