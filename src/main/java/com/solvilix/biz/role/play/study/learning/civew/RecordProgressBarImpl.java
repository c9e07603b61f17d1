/*
 * Draws a horizontal recording bar in two modes. Up to expectMax it draws a white track to the
 * expectMax point and a green line to the progress point. Past expectMax it paints a black line
 * into an offscreen buffer, masks the progress bitmap to it, and draws the result under a green
 * line to the expectMax point. The view measures itself exactly to the bitmap's size.
 */
package com.solvilix.biz.role.play.study.learning.civew;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.solvilix.biz.role.play.R;
import com.solvilix.lib.anr.mt.MethodTrace;

class RecordProgressBarImpl extends View {

  /**
   * CLEAR wipes the offscreen buffer; SRC_IN keeps the bitmap only where the buffer already has
   * pixels.
   */
  private static final PorterDuffXfermode clearXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
  private static final PorterDuffXfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

  private Paint paint;
  /**
   * Draws into buffer, not onto the screen; onDraw's parameter of the same name is the view's
   * canvas.
   */
  private Canvas canvas;
  private int expectMax;
  private int max;
  private int progress;

  // 在超出expectMax后使用
  private Bitmap buffer;
  private Bitmap progressBitmap;

  private int greenColor;
  private int whiteColor;

  /**
   * Also used to inset both ends by half a stroke so the round caps stay inside the view.
   */
  private float strokeWidth;

  public RecordProgressBarImpl(Context context) {
    this(context, null);
    MethodTrace.enter(16720);
    MethodTrace.exit(16720);
  }

  public RecordProgressBarImpl(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
    MethodTrace.enter(16721);
    MethodTrace.exit(16721);
  }

  public RecordProgressBarImpl(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    MethodTrace.enter(16722);
    // Defaults: the plain track spans 80 of a maximum 100.
    expectMax = 80;
    max = 100;
    progress = 0;

    initPaint();
    MethodTrace.exit(16722);
  }

  private void initPaint() {
    MethodTrace.enter(16723);
    progressBitmap = BitmapFactory.decodeResource(getResources(),
        R.drawable.biz_role_play_progress_bar);
    buffer = Bitmap.createBitmap(progressBitmap.getWidth(),
        progressBitmap.getHeight(), Bitmap.Config.ARGB_8888);
    greenColor = ContextCompat.getColor(getContext(), R.color.biz_role_play_color_5da_green);
    whiteColor = ContextCompat.getColor(getContext(), R.color.biz_role_play_color_eee_white);

    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStrokeCap(Paint.Cap.ROUND);
    paint.setColor(Color.BLACK);
    strokeWidth = getResources().getDimension(R.dimen.height3);
    paint.setStrokeWidth(strokeWidth);
    canvas = new Canvas(buffer);
    MethodTrace.exit(16723);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    MethodTrace.enter(16724);
    super.onMeasure(
        MeasureSpec.makeMeasureSpec(buffer.getWidth(), MeasureSpec.EXACTLY),
        MeasureSpec.makeMeasureSpec(buffer.getHeight(), MeasureSpec.EXACTLY)
    );
    MethodTrace.exit(16724);
  }

  public int getExpectMax() {
    MethodTrace.enter(16725);
    int result = expectMax;
    MethodTrace.exit(16725);
    return result;
  }

  public void setExpectMax(int max) {
    MethodTrace.enter(16726);
    if (this.expectMax == max) {
      MethodTrace.exit(16726);
      return;
    }
    this.expectMax = max;
    invalidate();
    MethodTrace.exit(16726);
  }

  public void setMax(int max) {
    MethodTrace.enter(16728);
    if (this.max == max) {
      MethodTrace.exit(16728);
      return;
    }
    this.max = max;
    invalidate();
    MethodTrace.exit(16728);
  }

  public void setProgress(int progress) {
    MethodTrace.enter(16730);
    if (this.progress == progress) {
      MethodTrace.exit(16730);
      return;
    }
    this.progress = progress;
    invalidate();
    MethodTrace.exit(16730);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    MethodTrace.enter(16731);
    super.onDraw(canvas);
    if (max == 0) {
      MethodTrace.exit(16731);
      return;
    }

    float progressWidth = getWidth() - strokeWidth;
    // Multiplying by 1f keeps the ratio fractional. Example: max 100, expectMax 80, progress 50
    // and a 200 pixel track give a progress length of 100 and an expectMax length of 160, so the
    // else branch draws white to 160 and green to 100.
    float progressValue = (progress * 1f / max) * progressWidth;
    // Half the buffer height; every line runs along this vertical centre.
    float radius = buffer.getHeight() / 2f;
    float start = strokeWidth / 2f;
    float expectValue = (expectMax * 1f / max) * progressWidth;

    // Strictly greater: at exactly expectMax the plain branch still runs.
    if (progress > expectMax) {
      // The buffer is cleared first so an earlier, longer progress line does not remain in it.
      paint.setXfermode(clearXfermode);
      this.canvas.drawPaint(paint);
      paint.setXfermode(null);

      paint.setColor(Color.BLACK);
      // 画黑色进度条，用于根据位置填充圆截取
      this.canvas.drawLine(start, radius, start + progressValue, radius, paint);
      // 画进度圆截取
      paint.setXfermode(srcInXfermode);
      // With SRC_IN the bitmap survives only where the black line was, so its visible length
      // follows progress.
      paint.setShader(null);
      this.canvas.drawBitmap(progressBitmap, 0, 0, paint);
      // 画超过部分
      paint.setXfermode(null);
      canvas.drawBitmap(buffer, 0, 0, paint);
      paint.setColor(greenColor);
      canvas.drawLine(start, radius, expectValue, radius, paint);

      // 画端点
      paint.setStrokeCap(Paint.Cap.BUTT);
      canvas.drawLine(start, radius,
          start + expectValue, radius, paint);
      // Switched back to ROUND because every other line drawn with this paint relies on round
      // caps.
      paint.setStrokeCap(Paint.Cap.ROUND);
    } else {
      paint.setColor(whiteColor);
      canvas.drawLine(start, radius, start + expectValue, radius, paint);

      paint.setColor(greenColor);
      canvas.drawLine(start, radius, start + progressValue, radius, paint);
    }
    MethodTrace.exit(16731);
  }

}
