/*
 * Draws a circular progress ring around a centered icon: a full track circle, plus a
 * progress-colored arc that runs clockwise from the top. setProgress stores progress and max and
 * redraws only when they change. setPlaybackState switches between the focused and unfocused
 * bitmaps. Colors, stroke width and both bitmaps are loaded once, when the view is constructed.
 */
package com.solvilix.speak.learning.extensive.review.playback;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.solvilix.speak.R;
import com.solvilix.ui.cview.iv.ImageView;

public class PlaybackView extends ImageView {

    private int progress;

    private int max;

    private RectF arcRect;

    private Paint paint = null;

    private int trackColor;

    private int progressColor;

    private Bitmap focusedBitmap;

    private Bitmap unfocusedBitmap;

    private Bitmap currentBitmap;

    public PlaybackView(Context context) {
        this(context, null);
    }

    public PlaybackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        arcRect = new RectF();
        initResources();
    }

    private void initResources() {
        Resources res = getResources();
        arcRect = new RectF();
        // The stroke width set here also gives the inset used in onDraw: half the stroke, so the
        // ring's outer edge stays inside the view.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
        paint.setStrokeWidth(res.getDimension(R.dimen.width1));
        trackColor = res.getColor(R.color.color_E5E9EB_373838);
        progressColor = res.getColor(R.color.color_00C395_00A881);
        focusedBitmap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.icon_home_extensive_playback_list_focus);
        unfocusedBitmap = BitmapFactory.decodeResource(
                getResources(),
                R.drawable.icon_home_extensive_playback_list_unfocus);
        // The view starts in the unfocused look until setPlaybackState(true) is called.
        currentBitmap = unfocusedBitmap;
    }

    public void setProgress(int progress, int max) {
        // Equal values return early, which avoids a redraw for every repeated progress tick.
        if (this.progress == progress && this.max == max) {
            return;
        }
        this.progress = progress;
        this.max = max;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int right = getWidth();
        int bottom = getHeight();
        int ox = right / 2;
        int oy = bottom / 2;
        float w = paint.getStrokeWidth();
        float padding = w / 2;

        paint.setColor(trackColor);
        paint.setStyle(Paint.Style.STROKE);
        // The track radius comes from the width alone, with the center at half the width and half
        // the height.
        canvas.drawCircle(ox, oy, right / 2f - padding, paint);
        // The icon is drawn before the arc, so the progress ring is painted on top of it.
        canvas.drawBitmap(currentBitmap,
                ox - currentBitmap.getWidth() / 2f,
                oy - currentBitmap.getHeight() / 2f,
                paint);
        // The arc is skipped when max is 0 or negative, so no division by zero happens, and when
        // there is no progress yet.
        if (progress > 0 && max > 0) {
            paint.setColor(progressColor);
            arcRect.set(
                    padding,
                    padding,
                    right - padding,
                    bottom - padding);
            float startAngle = 270;
            // 270 degrees is the 12 o'clock position; for example, progress 30 with max 120 sweeps
            // 90 degrees, ending at 3 o'clock.
            float sweepAngle = (progress * 1.0f) / max * 360;
            canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint);
        }
    }

    public void setPlaybackState(boolean focused) {
        // Swaps the bitmap only; the ring and progress values are left unchanged.
        currentBitmap = focused ? focusedBitmap : unfocusedBitmap;
        invalidate();
    }
}
