/*
 * Image view that draws a play/pause control on top of its image: a translucent filled circle, a
 * ring, the play or pause bitmap in the centre, and optionally a progress arc. showPlay and
 * showPause flip the playing flag, and setProgress stores the value and maximum; each of them
 * invalidates so onDraw repaints. One Paint is reused for every shape, so each step sets its
 * colour and style before drawing.
 */
package com.solvilix.speak.home.main.thiz.cview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.solvilix.speak.R;

public class PlaybackView extends com.solvilix.ui.cview.iv.ImageView {

    private Paint paint = null;

    private RectF rect = new RectF();

    private int ringColor;
    private int fillColor;
    private int progressColor;
    private Bitmap playBitmap;
    private Bitmap pauseBitmap;

    private boolean playing = false;

    private int progressValue;
    private int progressMax;

    public PlaybackView(Context context) {
        this(context, null);
    }

    public PlaybackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initResources();
    }

    private void initResources() {
        rect = new RectF();

        // FILTER_BITMAP_FLAG smooths the icon bitmaps when they are drawn. The stroke width set
        // here is used for both the ring and the progress arc.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setStrokeWidth(getContext().getResources().getDimension(R.dimen.width2));

        // Colours are packed ARGB integers.
        ringColor = 0xFFC1DED4;
        progressColor = 0xFF28BEA0;
        fillColor = 0x66000000;

        // Both icons are decoded once here rather than on every draw.
        playBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_home_extensive_play);
        pauseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_home_extensive_pause);
    }

    public void showPlay() {
        playing = false;
        invalidate();
    }

    public void showPause() {
        playing = true;
        invalidate();
    }

    public void setProgress(int progress, int max) {
        // Repeated calls with the same values skip the redraw.
        if (progressValue != progress || progressMax != max) {
            progressValue = progress;
            progressMax = max;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The base image is drawn first, so the overlay sits on top of it.
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();

        final int centerPointX = width / 2;
        final int centerPointY = height / 2;

        // 画背景
        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        // The circles and the progress rectangle are sized from the width alone.
        canvas.drawCircle(centerPointX, centerPointY, width / 2f, paint);

        // 画环
        paint.setColor(ringColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(centerPointX, centerPointY, width / 2f, paint);

        // 画播放图标
        Bitmap bitmap = playing ? pauseBitmap : playBitmap;
        // The bitmap is centred using integer halves of its size.
        canvas.drawBitmap(bitmap, centerPointX - bitmap.getWidth() / 2, centerPointY - bitmap.getHeight() / 2, paint);

        // A zero or negative value or maximum means nothing to show, and it also avoids dividing
        // by zero.
        if (progressValue <= 0 || progressMax <= 0) {
            // 没有有效进度时不显示进度环
            return;
        }

        // 画进度环
        paint.setColor(progressColor);

        rect.set(0, 0, width, width);
        // For example, 30 of 120 gives 90 degrees, drawn clockwise from 270, the top of the
        // circle.
        float sweepAngle = (progressValue * 1.0f / progressMax) * 360;
        canvas.drawArc(rect, 270, sweepAngle, false, paint);
    }

}
