/*
 * Stores a maximum and a progress value and redraws on every change. onDraw paints the full track
 * and then a bar whose width is proportional to progress over maximum.
 */
package com.solvilix.ui.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A flat bar filled from the left to progress out of its maximum (100 unless set). */
public class HorizontalProgressView extends View {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bar = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxProgress = 100;
    private int progress;

    public HorizontalProgressView(Context context) {
        this(context, null);
    }

    public HorizontalProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(0xFFE5E5E5);
        bar.setColor(0xFF28BEA0);
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        // Keeps the maximum at 1 or more, so the division in onDraw never divides by zero; 0 or a
        // negative value becomes 1.
        this.maxProgress = Math.max(1, maxProgress);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamps into 0..maxProgress, so 150 with a maximum of 100 is stored as 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(progress, maxProgress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A radius of half the height gives both the track and the bar fully rounded ends.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, track);
        // The bar's width is the view's width times progress/max; for example, a width of 200 px
        // with a progress of 30 of 100 draws a 60 px bar over the track.
        canvas.drawRoundRect(0, 0, getWidth() * (progress / (float) maxProgress), getHeight(), radius, radius, bar);
    }
}
