/*
 * Shows a download state icon chosen from an integer status code. Only while the status is 21 does
 * it also draw a small progress ring over the icon. setDownloadStatus switches the icon and
 * records the status that onDraw checks. setProgress stores byte counts and redraws, but the ring
 * appears only in the downloading state.
 */
package com.solvilix.speak.learning.extensive.review.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.solvilix.speak.R;

public class DownloadProgressView extends AppCompatImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This value is used as the ring's radius, not as its stroke; the paint's stroke is fixed at 4
     * px in initPaint.
     */
    private final float strokeWidth = getResources().getDimension(R.dimen.width5);
    private final RectF arcBounds = new RectF();
    /**
     * The default 0 matches no known code, so it maps to the generic download icon.
     */
    private int downloadStatus = 0;
    private long downloadedBytes = 0;
    private long totalBytes;
    private final int trackColor = getResources().getColor(R.color.color_e0e0e0);
    private final int progressColor = getResources().getColor(R.color.color_666666);

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void setDownloadStatus(int status) {
        // Any code not listed below, including 0, gets the generic download icon.
        downloadStatus = status;
        // 21: downloading, 101: completed, 201: failed, 99: queued
        if (status == 21) {
            setImageResource(R.drawable.icon_listen_downloading_arrow_grey);
        } else if (status == 101) {
            setImageResource(R.drawable.icon_listen_download_completed_grey);
        } else if (status == 201) {
            setImageResource(R.drawable.icon_listen_download_fail_grey);
        } else if (status == 99) {
            setImageResource(R.drawable.icon_listen_download_queue_grey);
        } else {
            setImageResource(R.drawable.icon_listen_download_grey);
        }
    }

    public void reset() {
        // Goes through setDownloadStatus so that the icon is reset along with the stored status.
        downloadStatus = 0;
        setDownloadStatus(0);
    }

    public void setProgress(long downloadedBytes, long totalBytes) {
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        // Progress is stored even when not downloading; it becomes visible only after the status
        // changes to 21.
        invalidate();
    }

    public int getDownLoadStatus() {
        return downloadStatus;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // the progress ring is drawn only while downloading
        if (downloadStatus != 21) return;

        // save and restore keep the rotation below from affecting the drawing of the icon in later
        // frames.
        canvas.save();
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        paint.setColor(trackColor);
        canvas.drawCircle(cx, cy, strokeWidth, paint);
        arcBounds.set(cx - strokeWidth, cy - strokeWidth, cx + strokeWidth, cy + strokeWidth);

        // A 270-degree rotation moves angle 0 of the arc to the top, so progress grows clockwise
        // from 12 o'clock.
        canvas.rotate(270, cx, cy);
        float sweepAngle = 0;
        try {
            // Example: 512 of 2048 bytes gives 0.25 × 360 = 90 degrees.
            sweepAngle = downloadedBytes / (float) totalBytes * 360f;
        } catch (Exception ignore) {
        }
        paint.setColor(progressColor);
        canvas.drawArc(arcBounds, 0, sweepAngle, false, paint);
        canvas.restore();
    }
}
