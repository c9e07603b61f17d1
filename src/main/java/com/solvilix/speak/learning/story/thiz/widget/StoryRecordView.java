/*
 * Record button with a progress ring. Like the play view, it animates an arc from 0 to 360 degrees
 * drawn from the top. It also swaps its image between a normal and a playing resource as the
 * animation starts and stops, and lets callers change the ring color and both image ids.
 * startAnimation stretches the given time by a fixed factor. Each constructor calls initView
 * directly, so paint and animator exist before any other method runs.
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

import androidx.core.content.ContextCompat;

import com.solvilix.base.http.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class StoryRecordView extends ImageView {

  /**
   * These image ids are read only by the animator listeners below, so changing them takes effect
   * at the next start, end or cancel.
   */
  private int normalResId = 2131231433;
  private int playingResId = 2131231435;
  private Paint paint = null;
  private ValueAnimator animator = null;
  private float progress = 0f;
  private RectF arcBounds = new RectF();

  public StoryRecordView(Context context) {
    super(context);
    MethodTrace.enter(5606);
    initView();
    MethodTrace.exit(5606);
  }

  public StoryRecordView(Context context, AttributeSet attrs) {
    super(context, attrs);
    MethodTrace.enter(5607);
    initView();
    MethodTrace.exit(5607);
  }

  public StoryRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    MethodTrace.enter(5608);
    initView();
    MethodTrace.exit(5608);
  }

  private void initView() {
    MethodTrace.enter(5609);
    arcBounds = new RectF();
    paint = new Paint();
    // Default ring color, which setProgressColorRes can replace later.
    paint.setColor(getContext().getResources().getColor(2131099933));
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.width1));

    animator = ValueAnimator.ofFloat(0, 360);
    animator.setInterpolator(new LinearInterpolator());
    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        MethodTrace.enter(5603);
        progress = (float) animation.getAnimatedValue();
        invalidate();
        MethodTrace.exit(5603);
      }
    });
    animator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {
        MethodTrace.enter(5506);
        progress = 0f;
        // The playing image shows only while the animation runs. End and cancel both restore the
        // normal image and clear the ring.
        setImageResource(playingResId);
        invalidate();
        MethodTrace.exit(5506);
      }

      @Override
      public void onAnimationEnd(Animator animation) {
        MethodTrace.enter(5507);
        progress = 0f;
        setImageResource(normalResId);
        invalidate();
        MethodTrace.exit(5507);
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        MethodTrace.enter(5508);
        progress = 0f;
        setImageResource(normalResId);
        invalidate();
        MethodTrace.exit(5508);
      }

      @Override
      public void onAnimationRepeat(Animator animation) {
        MethodTrace.enter(5509);
        MethodTrace.exit(5509);
      }
    });
    MethodTrace.exit(5609);
  }

  public void startAnimation(long time) {
    MethodTrace.enter(5611);
    float factor = 2.4f;
    // The ring runs 2.4 times the given time, so 1000 ms becomes 2400 ms. The product is cast to
    // long, which drops fractions of a millisecond.
    animator.setDuration((long) (time * factor));
    animator.start();
    MethodTrace.exit(5611);
  }

  public void stopAnimation() {
    MethodTrace.enter(5612);
    // If the animation is running, cancel calls onAnimationCancel, which restores the normal image
    // and clears the ring.
    animator.cancel();
    MethodTrace.exit(5612);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    MethodTrace.enter(5610);
    super.onDraw(canvas);

    int size = getWidth();
    float width = paint.getStrokeWidth();
    // Uses the same square bounds, inset by the stroke width, as the play view's ring.
    this.arcBounds.set(width, width, size - width, size - width);
    canvas.drawArc(this.arcBounds, 270, progress, false, paint);
    MethodTrace.exit(5610);
  }

  /**
   * res is a color resource id resolved through ContextCompat, and the redraw applies it to the
   * ring at once.
   */
  public void setProgressColorRes(int res) {
    MethodTrace.enter(5613);
    paint.setColor(ContextCompat.getColor(getContext(), res));
    invalidate();
    MethodTrace.exit(5613);
  }

  /**
   * Only the stored id changes here. The shown image switches at the next animation start, end or
   * cancel.
   */
  public void setResSoundNormal(int normal) {
    MethodTrace.enter(5614);
    normalResId = normal;
    invalidate();
    MethodTrace.exit(5614);
  }

  public void setResSoundPlaying(int playing) {
    MethodTrace.enter(5615);
    playingResId = playing;
    invalidate();
    MethodTrace.exit(5615);
  }
}
