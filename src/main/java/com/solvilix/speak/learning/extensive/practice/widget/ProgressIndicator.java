/*
 * Draws a row of equal dots across its width, with the first progress of them in the filled
 * colour. Both setters clamp their input and invalidate, and onDraw works out dot size and spacing
 * from the current bounds.
 */
package com.solvilix.speak.learning.extensive.practice.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * How many of a sentence's plays have passed: one dot a play (setTotalCount), the first
 * setProgress of them filled.
 */
public class ProgressIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int totalCount;
    private int progress;

    public ProgressIndicator(Context context) {
        this(context, null);
    }

    public ProgressIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = Math.max(0, totalCount);
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped against the count at call time, so set the count first; with 4 dots,
        // setProgress(6) stores 4.
        this.progress = Math.max(0, Math.min(progress, totalCount));
        invalidate();
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (totalCount <= 0) {
            return;
        }
        // A width of 300, a height of 40 and 5 dots give a radius of min(20, 300/15 = 20) = 20.
        float radius = Math.min(getHeight() / 2f, getWidth() / (totalCount * 3f));
        // Centres run from radius to width minus radius. Here step = (300 - 40) / 4 = 65, which
        // places the dots at 20, 85, ..., 280. A single dot sits at the left edge.
        float step = totalCount > 1 ? (getWidth() - 2 * radius) / (totalCount - 1) : 0;
        for (int i = 0; i < totalCount; i++) {
            paint.setColor(i < progress ? 0xFF28BEA0 : 0xFFDDDDDD);
            canvas.drawCircle(radius + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
