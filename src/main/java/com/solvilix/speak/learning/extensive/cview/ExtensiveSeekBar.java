/*
 * Seek bar that can draw A and B marker lines with labels over the track, and can pulse its thumb
 * while loading. setRange stores the two positions in the same units as getMax and requests a
 * redraw, and onDraw maps those positions to x coordinates. setLoading starts or cancels an
 * animator, built on first use, that fades the thumb's alpha back and forth and restores full
 * opacity when cancelled.
 */
package com.solvilix.speak.learning.extensive.cview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.solvilix.speak.R;

public class ExtensiveSeekBar extends AppCompatSeekBar {
  /**
   * Marker positions in progress units; a negative value means no marker, and B is drawn only when
   * A is set too.
   */
  private long positionA = -1, positionB = -1;
  private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Paint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Field initializers run after the super constructor, so getContext already works here, before
   * init runs.
   */
  private final float lineWidth = getContext().getResources().getDimension(R.dimen.width1);
  private final float lineHeight = getContext().getResources().getDimension(R.dimen.height4);
  private Drawable thumb;
  private ValueAnimator thumbAnimator;

  public ExtensiveSeekBar(Context context) {
    super(context);
    init();
  }

  public ExtensiveSeekBar(Context context, AttributeSet attrs) {
    super(context, attrs);

    init();
  }

  public ExtensiveSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    init();
  }

  private void init() {
    // Stops the track from being cut around the thumb, so the markers sit on a continuous track.
    setSplitTrack(false);
    thumb = getThumb();

    linePaint.setColor(ContextCompat.getColor(
        getContext(), R.color.color_28bea0));
    linePaint.setStyle(Paint.Style.FILL);
    linePaint.setStrokeWidth(lineWidth);

    textPaint.setColor(ContextCompat.getColor(getContext(), R.color.color_28bea0));
    textPaint.setTextSize(getResources().getDimension(R.dimen.textsize8));
    textPaint.setFakeBoldText(true);
  }

  /**
   * Built once and then reused: alpha fades from 255 to 0 over 1500 ms and then reverses forever,
   * so the thumb pulses until the animator is cancelled.
   */
  private ValueAnimator getThumbAnimator() {
    if (thumbAnimator != null) {
      return thumbAnimator;
    }

    thumbAnimator = ValueAnimator.ofInt(255, 0);
    thumbAnimator.setDuration(1500);
    thumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        // Alpha is changed only on the main thread; updates delivered on any other thread are
        // dropped.
        if (Looper.getMainLooper() == null) {
          return;
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
          return;
        }
        int value = (int) animation.getAnimatedValue();
        thumb.setAlpha(value);
      }
    });
    thumbAnimator.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationCancel(Animator animation) {
        if (Looper.getMainLooper() == null) {
          return;
        }

        if (Looper.getMainLooper() != Looper.myLooper()) {
          return;
        }

        // Cancelling leaves the thumb at whatever alpha it had reached, so here it is reset to
        // fully opaque.
        thumb.setAlpha(255);
      }
    });
    thumbAnimator.setRepeatMode(ValueAnimator.REVERSE);
    thumbAnimator.setRepeatCount(ValueAnimator.INFINITE);
    return thumbAnimator;
  }

  public void setRange(long positionA, long positionB) {
    this.positionA = positionA;
    this.positionB = positionB;
    invalidate();
  }

  @Override
  protected synchronized void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    int paddingLeft = getPaddingLeft();
    int paddingRight = getPaddingRight();
    final int widthAvailable = getWidth() - paddingLeft - paddingRight;
    final int height = getHeight();
    int max = getMax();
    if (positionA < 0) {
      return;
    }
    float centerY = height / (float) 2;
    float textWidthA = textPaint.measureText("A");
    float textHeight = textPaint.getTextSize();
    // Example: a width of 220 with 10 px padding on each side leaves 200 px; with max 100 and
    // positionA 25, the line is centred at 10 + 0.25 × 200 = 60.
    final float lineLeft = paddingLeft + positionA / (float) max * widthAvailable - lineWidth / 2;
    final float lineTop = centerY - lineHeight / 2;
    final float lineBottom = centerY + lineHeight / 2;
    canvas.drawLine(lineLeft, lineTop, lineLeft, lineBottom, linePaint);
    // The label is centred under the line, with its baseline one text size below the line's
    // bottom.
    canvas.drawText("A", lineLeft - textWidthA / 2, lineBottom + textHeight, textPaint);
    if (positionB < 0) {
      return;
    }
    final float lineLeftB = paddingLeft + positionB / (float) max * widthAvailable - lineWidth / 2;
    final float lineTopB = centerY - lineHeight / 2;
    final float lineBottomB = centerY + lineHeight / 2;
    canvas.drawLine(lineLeftB, lineTopB, lineLeftB, lineBottomB, linePaint);
    canvas.drawText("B", lineLeftB - textWidthA / 2, lineBottomB + textHeight, textPaint);
  }

  /**
   * true starts the pulse only if it is not already running, so repeated calls don't restart it;
   * false cancels it, which restores opacity.
   */
  public void setLoading(boolean loading) {
    ValueAnimator thumbAnimator = getThumbAnimator();
    if (!loading) {
      thumbAnimator.cancel();
    } else {
      if (!thumbAnimator.isRunning()) {
        thumbAnimator.start();
      }
    }
  }
}
