/*
 * maxProgress and progress drive the drawing, and either setter redraws. reset clears only
 * progress, so the same max stays for the next play. Both values are in whatever unit the caller
 * uses.
 */
package com.solvilix.speak.misc.cview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The sound button of a sentence while it plays: a ring filled as far as the playback has come.
 */
public class SoundPlayView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private long maxProgress;
    private long progress;

    public SoundPlayView(Context context) {
        this(context, null);
    }

    public SoundPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    public void setMaxProgress(long maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }

    /** Back to an empty ring, as before the sentence was played. */
    public void reset() {
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = paint.getStrokeWidth() / 2;
        // Insets by half the stroke so the ring's outer edge stays inside the view instead of
        // being clipped.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(bounds, paint);
        // With max 0 only the gray ring shows, and no division by zero happens.
        if (maxProgress > 0) {
            paint.setColor(Color.rgb(20, 177, 145));
            // Starts at the top (-90 degrees) and sweeps clockwise, and progress past max is
            // capped at a full ring. Max 4000 with progress 1000 sweeps 90 degrees.
            canvas.drawArc(bounds, -90, 360f * Math.min(progress, maxProgress) / maxProgress, false, paint);
        }
    }
}
