/*
 * An icon view that shows a lesson's download state. setStatus picks the icon for a status code.
 * While the status is 21, onDraw also paints a progress ring over the icon: a full light circle,
 * then a green arc covering the share progress/total of 360 degrees. setProgress stores both
 * values and calls invalidate, so the ring is redrawn with the new share.
 */
package com.solvilix.speak.learning.extensive.download.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.solvilix.speak.R;

public class DownloadingProgressView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Despite its name, this value is used as the ring's radius; the paint's actual stroke width
     * is fixed at 4 px in initPaint.
     */
    private final float strokeWidth = getResources().getDimension(R.dimen.width5);
    private final RectF arcRect = new RectF();
    private int status = 0;
    private long progress = 0;
    /**
     * Stays 0 until setProgress is first called.
     */
    private long total;
    private final int bgColor = getResources().getColor(R.color.color_e3f4f1);
    private final int progressColor = getResources().getColor(R.color.color_28bea0);

    public DownloadingProgressView(Context context) {
        this(context, null);
    }

    public DownloadingProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadingProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint(){
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void setStatus(int status){
        this.status = status;
        // 101: completed, 201: failed, 21: downloading
        switch (status) {
            case 101:
                setImageResource(R.drawable.icon_listen_download_completed_grey);
                break;
            case 201:
                setImageResource(R.drawable.icon_listen_download_failed_light_grey);
                break;
            case 21:
                setImageResource(R.drawable.icon_listen_download_pause_green);
                break;
            default:
                setImageResource(R.drawable.icon_listen_download_queue_light_grey);
                break;
        }
    }

    /**
     * Call this repeatedly as bytes arrive; each call triggers a redraw, but the ring only shows
     * while the status is 21.
     */
    public void setProgress(long progress, long total){
        this.progress = progress;
        this.total = total;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // In every other state only the icon is drawn.
        if (status != 21) return;
        // The save and restore pair undoes the rotation below, so later drawing is not turned.
        canvas.save();
        final int centerX = getWidth() / 2;
        final int centerY = getHeight() / 2;
        paint.setColor(bgColor);
        canvas.drawCircle(centerX, centerY, strokeWidth, paint);
        // set arc bounds
        arcRect.set(centerX - strokeWidth, centerY - strokeWidth, centerX + strokeWidth, centerY + strokeWidth);
        // Arcs start at 3 o'clock; turning the canvas 270 degrees makes the arc start at 12
        // o'clock and sweep clockwise.
        canvas.rotate(270, centerX, centerY);
        float sweepAngle = 0;
        try{
            // Progress is cast to float first, so the division keeps its fraction: progress 250 of
            // total 1000 gives 0.25 × 360 = 90 degrees, a quarter ring.
            sweepAngle = (float) this.progress / this.total * 360;
        }catch (Exception e){

        }
        paint.setColor(progressColor);
        canvas.drawArc(arcRect, 0, sweepAngle, false, paint);
        canvas.restore();
    }
}
