/*
 * Wraps one TextPaint that the text engine both measures and draws with. Every setter changes that
 * shared paint in place, so settings carry over until they are changed again.
 */
package draw;

import android.text.TextPaint;

/**
 * The paint the text engine measures and draws with; styles switch emphasis and baseline shift.
 */
public class BasePracticeFragment {

    /**
     * Shared with the caller, so changes made through either side show in both.
     */
    private final TextPaint paint;

    public BasePracticeFragment(TextPaint paint) {
        this.paint = paint;
    }

    public TextPaint getPaint() {
        return paint;
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setStyle(android.graphics.Paint.Style style) {
        paint.setStyle(style);
    }

    public void setStrokeWidth(float width) {
        paint.setStrokeWidth(width);
    }

    public void setPathEffect(android.graphics.PathEffect effect) {
        paint.setPathEffect(effect);
    }

    public void setEmphasized(boolean emphasized) {
        // Uses fake bold, so the regular typeface is kept.
        paint.setFakeBoldText(emphasized);
    }

    /** Shifts the baseline by a part of the text size. */
    public void setBaselineShift(float ratio) {
        // Uses the current text size, so call setTextSize first. For example, size 40 and ratio
        // -0.3 give a shift of -12.
        paint.baselineShift = Math.round(paint.getTextSize() * ratio);
    }

    public float getTextSize() {
        return paint.getTextSize();
    }

    public void setTextSize(float size) {
        // The baseline shift is not recomputed here; call setBaselineShift again after changing
        // the size.
        paint.setTextSize(size);
    }

    public void setUnderlineText(boolean underline) {
        paint.setUnderlineText(underline);
    }
}
