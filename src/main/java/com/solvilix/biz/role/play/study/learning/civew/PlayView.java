/*
 * Draws a play icon centred inside a gray ring, with a green arc over the ring showing progress
 * against max. The view sizes itself from the icon plus a fixed gap, and setProgress and setMax
 * redraw only when the value changes.
 */
package com.solvilix.biz.role.play.study.learning.civew;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.solvilix.biz.role.play.R;
import com.solvilix.lib.anr.mt.MethodTrace;

public class PlayView extends View {

  private Paint paint;
  private Bitmap icon;

  /**
   * Recomputed on every draw from progress and max, so a value set from outside is overwritten
   * before use.
   */
  protected float sweepAngle;
  private int progress;
  private int max;
  private int greenColor;
  private int grayColor;

  private RectF r;

  public PlayView(Context context) {
    this(context, null);
    MethodTrace.enter(16705);
    MethodTrace.exit(16705);
  }

  public PlayView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
    MethodTrace.enter(16706);
    MethodTrace.exit(16706);
  }

  public PlayView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    MethodTrace.enter(16707);
    paint = null;
    sweepAngle = 0;
    r = new RectF();
    progress = 0;
    max = 100;
    initResources();
    MethodTrace.exit(16707);
  }

  private void initResources() {
    MethodTrace.enter(16708);
    r = new RectF();
    paint = new Paint();
    paint.setAntiAlias(true);
    paint.setStyle(Paint.Style.STROKE);
    greenColor = ContextCompat.getColor(getContext(), R.color.biz_role_play_color_2c9_green);
    grayColor = ContextCompat.getColor(getContext(), R.color.biz_role_play_color_eee_gray);
    // The stroke is half of the width1 dimension, and the ring and the arc both use it.
    paint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.width1) / 2f);
    icon = BitmapFactory.decodeResource(getResources(), R.drawable.biz_role_play_learning_play_record);
    MethodTrace.exit(16708);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    MethodTrace.enter(16709);
    // Parent constraints are ignored: width and height are always exactly the icon size plus the
    // width4 gap, leaving room around the icon for the ring.
    int gap = (int) getContext().getResources().getDimension(R.dimen.width4);
    super.onMeasure(
        MeasureSpec.makeMeasureSpec(icon.getWidth() + gap, MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(icon.getHeight() + gap, MeasureSpec.EXACTLY));
    MethodTrace.exit(16709);
  }

  public void setProgress(int progress) {
    MethodTrace.enter(16710);
    if (this.progress == progress) {
      MethodTrace.exit(16710);
      return;
    }

    this.progress = progress;
    invalidate();
    MethodTrace.exit(16710);
  }

  public void setMax(int max) {
    MethodTrace.enter(16711);
    if (this.max == max) {
      MethodTrace.exit(16711);
      return;
    }
    this.max = max;
    invalidate();
    MethodTrace.exit(16711);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    MethodTrace.enter(16712);
    // A max of 0 would divide by zero in the sweep angle, so nothing, not even the icon, is drawn.
    if (max == 0) {
      MethodTrace.exit(16712);
      return;
    }

    int width = getWidth();
    int height = getHeight();
    float strokeWidth = paint.getStrokeWidth();
    canvas.drawBitmap(icon, (width - icon.getWidth()) / 2f,
        (height - icon.getHeight()) / 2f, paint);
    paint.setColor(grayColor);
    // Used as the radius: half of width minus stroke, so the stroke's outer edge meets the view
    // edge.
    float ringWidth = (width - strokeWidth) / 2f;
    canvas.drawCircle(width / 2f, height / 2f, ringWidth, paint);
    paint.setColor(greenColor);

    // Multiplying by 1f keeps the ratio fractional; integer division would give 0 until progress
    // reaches max. The arc starts at 270 degrees, the top, and sweeps clockwise: progress 25 with
    // max 100 gives 90 degrees, a quarter ring.
    sweepAngle = (progress * 1f / max) * 360;
    // The box is inset by half the stroke on each side so the arc traces the gray ring.
    r.set(strokeWidth / 2f, strokeWidth / 2f, width - strokeWidth / 2f, width - strokeWidth / 2f);
    canvas.drawArc(r, 270, sweepAngle, false, paint);
    MethodTrace.exit(16712);
  }

}
