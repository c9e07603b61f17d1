/*
 * Circular play/pause button with a progress ring around it. A tap runs toggle, which flips
 * between state 16 (paused) and 1 (playing) through setState; setState tells the optional listener
 * and redraws. onDraw centers the play or pause icon, then paints a full track ring and a progress
 * arc over it, using the center and inset rectangle that onMeasure computed. setProgress clamps
 * the value to the range 0 to max, and an overshoot switches the view back to paused without
 * notifying the listener.
 */
package com.solvilix.speak.learning.intensive.news.cview;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.solvilix.speak.R;

public class MediaControlView extends View implements View.OnClickListener {

  private Bitmap pauseBitmap;
  private Bitmap playBitmap;
  // 16 = paused, 1 = playing
  private int state = 16;

  private int max = 100;
  private int progress;
  private int progressColor;
  private int trackColor;
  private Paint paint;
  private float centerX, centerY;
  private RectF arcBounds;
  private MediaControlView.OnStateChangedListener listener;

  public MediaControlView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initResources();
  }

  /**
   * Runs once from the constructor. The single paint is shared by the icon and both arcs, so
   * onDraw sets its color again before each arc.
   */
  private void initResources() {
    Resources resources = getResources();

    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStrokeWidth(resources.getDimension(R.dimen.width1));
    paint.setStyle(Paint.Style.STROKE);

    trackColor = resources.getColor(R.color.color_efe_white);
    progressColor = resources.getColor(R.color.color_298_green);
    pauseBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_pause);
    playBitmap = BitmapFactory.decodeResource(resources, R.drawable.icon_play);

    // The view handles its own taps, so every click goes through onClick and then toggle.
    setOnClickListener(this);

    arcBounds = new RectF();
  }

  public void toggle() {
    if (state == 16) {
      setState(true);
    } else {
      setState(false);
    }
  }

  @Override
  @SensorsDataInstrumented
  public void onClick(View v) {
    toggle();
    // The click is reported to the analytics helper only after the state has already been toggled.
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    if (state == 16) {
      canvas.drawBitmap(
          playBitmap,
          centerX - (playBitmap.getWidth() / 2f),
          centerY - (playBitmap.getHeight() / 2f),
          paint
      );
    } else {
      canvas.drawBitmap(
          pauseBitmap,
          centerX - (pauseBitmap.getWidth() / 2f),
          centerY - (pauseBitmap.getHeight() / 2f),
          paint
      );
    }

    // The track ring is drawn first so the progress arc paints over it.
    paint.setColor(trackColor);
    canvas.drawArc(arcBounds, -90, 360, false, paint);

    paint.setColor(progressColor);
    // Example: progress 30 with max 120 gives 0.25 * 360 = 90 degrees, a quarter ring starting
    // from the top.
    canvas.drawArc(arcBounds, -90, 1.0f * progress / max * 360, false, paint);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    centerX = width / 2f;
    centerY = height / 2f;

    // The arc rectangle is inset by half the stroke so the whole stroke stays inside the view; for
    // example a stroke of 4 and a width of 100 give left 2 and right 98, so the stroke's outer
    // edge lands exactly on 0 and 100.
    float strokeWidth = paint.getStrokeWidth();
    arcBounds.set(
        strokeWidth / 2f,
        strokeWidth / 2f,
        width - strokeWidth / 2f,
        height - strokeWidth / 2f
    );
  }

  /**
   * Only stores max and redraws; the current progress is not clamped again against the new max.
   */
  public void setMax(int max) {
    this.max = max;
    invalidate();
  }

  public void setOnStateChangedListener(MediaControlView.OnStateChangedListener listener) {
    this.listener = listener;
  }

  public void setProgress(int progress) {
    this.progress = progress;
    // Example with max 100: 150 is stored as 100 and the icon returns to play, and -5 is stored as
    // 0. The state is assigned directly here rather than through setState, so the listener is not
    // called.
    if (progress > max) {
      this.progress = max;
      state = 16;
    } else if (progress < 0) {
      this.progress = 0;
    }
    invalidate();
  }

  /**
   * Notifies the listener on every call, even when the state does not change.
   */
  public void setState(boolean isPlaying) {
    if (isPlaying) {
      state = 1;
      if (listener != null) {
        listener.onStateChanged(true);
      }
    } else {
      state = 16;
      if (listener != null) {
        listener.onStateChanged(false);
      }
    }
    invalidate();
  }

  @Override
  public boolean isInEditMode() {
    return false;
  }

  public interface OnStateChangedListener {

    void onStateChanged(boolean isPlaying);
  }

}
