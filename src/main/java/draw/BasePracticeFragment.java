package draw;

import android.text.TextPaint;

/**
 * The paint the text engine measures and draws with; styles switch emphasis and baseline shift.
 */
public class BasePracticeFragment {

    private final TextPaint paint;

    public BasePracticeFragment(TextPaint paint) {
        this.paint = paint;
    }

    public TextPaint getPaint() {
        return paint;
    }

    public void setEmphasized(boolean emphasized) {
        paint.setFakeBoldText(emphasized);
    }

    /** Shifts the baseline by a part of the text size. */
    public void setBaselineShift(float ratio) {
        paint.baselineShift = Math.round(paint.getTextSize() * ratio);
    }
}
