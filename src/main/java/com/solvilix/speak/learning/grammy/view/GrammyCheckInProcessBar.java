/*
 * Paints a grey rounded track across the whole view and, over it, a green rounded fill whose width
 * is process's share of totalProcess. Both setters only store a value and invalidate, so they can
 * be called in either order, and the bar redraws with whatever pair is current.
 */
package com.solvilix.speak.learning.grammy.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.solvilix.speak.R;

/**
 * Check-in progress of a grammar course: a rounded bar filled by process / totalProcess.
 */
public class GrammyCheckInProcessBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int totalProcess;
    private int process;

    public GrammyCheckInProcessBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTotalProcess(int totalProcess) {
        this.totalProcess = totalProcess;
        invalidate();
    }

    public void setProcess(int process) {
        this.process = process;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_cccccc));
        canvas.drawRoundRect(rect, radius, radius, paint);
        // A zero total or zero progress draws only the track, which also avoids dividing by zero.
        if (totalProcess > 0 && process > 0) {
            // Capped at the full width: process 3 of 10 on a 200 px bar fills 60 px, and process
            // 12 of 10 fills all 200 px.
            rect.right = getWidth() * Math.min(1f, process / (float) totalProcess);
            paint.setColor(ContextCompat.getColor(getContext(), R.color.color_28bea0));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
