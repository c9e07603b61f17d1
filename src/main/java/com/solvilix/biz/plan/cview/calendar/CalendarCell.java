/*
 * A cell keeps its day, the Rect it occupies and its own text paint; the view hit-tests a tap with
 * contains and paints the cell with drawCell.
 */
package com.solvilix.biz.plan.cview.calendar;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** One day cell of CalendarView: its bounds and the day number drawn centred in them. */
public class CalendarCell {
    protected final int day;
    /**
     * Held by reference, so changing this Rect elsewhere also moves the cell's hit area and its
     * text.
     */
    protected final Rect bounds;
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);

    public CalendarCell(int day, Rect bounds, float textSize) {
        this.day = day;
        this.bounds = bounds;
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getDay() {
        return day;
    }

    public boolean contains(int x, int y) {
        return bounds.contains(x, y);
    }

    public void drawCell(Canvas canvas) {
        // ascent is negative, so this baseline puts the middle of the glyph box on the cell's
        // centre: ascent -28 and descent 7 give centerY + 10.5.
        float y = bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(day), bounds.centerX(), y, textPaint);
    }
}
