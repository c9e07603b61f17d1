/*
 * Draws a flat horizontal bar. The light track first covers the whole view, then a filled
 * rectangle runs from the left edge to progress times the width. setProgress stores the value and
 * invalidates, so the next onDraw uses it.
 */
package com.solvilix.speak.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat horizontal progress bar: a track with the part done (a share of the width) drawn over it.
 */
public class ExtensiveProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Fraction of the width to fill, meant to be 0..1 and never clamped. For example, 0.25 on a
     * 400 px view fills 100 px.
     */
    private float progress;

    public ExtensiveProgressBar(Context context) {
        this(context, null);
    }

    public ExtensiveProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFE3F4F1);
        progressPaint.setColor(0xFF28BEA0);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        // Drawn after the track so the filled part covers it.
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), progressPaint);
    }
}
