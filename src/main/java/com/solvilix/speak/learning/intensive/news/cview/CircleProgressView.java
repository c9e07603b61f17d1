/*
 * Draws a filled green pie wedge that grows clockwise from twelve o'clock in proportion to
 * progress over max. onMeasure stores the whole measured area as the oval that onDraw fills, so
 * drawing depends on a measure pass having run first. setProgress redraws at once, while setMax
 * only stores the value and waits for the next redraw.
 */
package com.solvilix.speak.learning.intensive.news.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solvilix.speak.R;

public class CircleProgressView extends View {

  private int max = 100;
  private int progress;
  private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private RectF bounds;

  public CircleProgressView(Context context, AttributeSet attrs) {
    super(context, attrs);
    paint.setColor(context.getResources().getColor(R.color.color_dec_green));
    paint.setStyle(Paint.Style.FILL);
  }

  public int getMax() {
    return max;
  }

  public int getProgress() {
    return progress;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    if (max != 0) {
      // The 1.0f keeps the division in floating point so small ratios don't truncate to zero; for
      // example progress 25 with max 100 gives 0.25 * 360 = 90 degrees, a quarter wedge starting
      // at the top.
      canvas.drawArc(bounds, -90, 1.0f * progress / max * 360, true, paint);
    } else {
      // When max is zero the ratio is skipped to avoid dividing by it, and a full 360-degree sweep
      // is drawn instead.
      canvas.drawArc(bounds, -90, 360, false, paint);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    bounds = new RectF(0, 0, getMeasuredWidth(), getMeasuredHeight());
  }

  public void setMax(int max) {
    this.max = max;
  }

  public void setProgress(int progress) {
    this.progress = progress;
    invalidate();
  }

  @Override
  public boolean isInEditMode() {
    return false;
  }
}
