/*
 * Draws a flat progress strip: a rounded background bar, then a rounded bar in the progress color
 * whose right edge scales with a progress value from 0 to 100. Colors and the starting progress
 * come from layout attributes, and setProgress changes the value and requests a redraw.
 */
package com.solvilix.speak.review.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solvilix.speak.R;

public class SBStripProgress extends View {

  private Paint paint;
  private int progress;
  private int progressColor;
  private int backgroundColor;

  public SBStripProgress(Context context) {
    super(context);
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.FILL);
  }

  public SBStripProgress(Context context, AttributeSet attrs) {
    super(context, attrs, 0);

    // Attributes are read by position in the SBStripProgress styleable array, so 0, 1 and 2 must
    // match progress color, progress and background color in that array; a missing attribute falls
    // back to 0.
    TypedArray a =
      context.obtainStyledAttributes(attrs, com.solvilix.speak.R.styleable.SBStripProgress);
    try {
      progressColor = a.getInteger(0, 0);
      progress = a.getInteger(1, 0);
      backgroundColor = a.getInteger(2, 0);
    } catch (Exception e) {
    } finally {
      a.recycle();
    }

    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setColor(backgroundColor);
    paint.setStyle(Paint.Style.FILL);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    final int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
    final int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

    // draw background
    RectF bgRectF = new RectF(3, 3, width - 3, height - 3);
    paint.setColor(backgroundColor);
    canvas.drawRoundRect(bgRectF, 20, 20, paint);

    final float readio;
    if (progress == 0) {
      readio = 0;
    } else {
      // A nonzero progress is drawn at least 3% wide so small values stay visible: progress 1
      // gives 0.01, raised to 0.03, and progress 50 with width 200 ends the bar at 0.5 × 197 =
      // 98.5.
      readio = Math.max(progress / 100f, 0.03f);
    }
    // draw progress
    RectF progressRectF = new RectF(3, 3, readio * (width - 3), height - 3);
    paint.setColor(progressColor);
    canvas.drawRoundRect(progressRectF, 20, 20, paint);
  }

  public void setProgress(int progress) {
    // Values above 100 are capped at 100 before the redraw.
    this.progress = progress > 100 ? 100 : progress;
    invalidate();
  }
}
