/*
 * The flags only change how draw paints the word. The band goes down first so the text is drawn
 * over it, and the underline goes last. setKeyword also turns bold on through the inherited
 * setBold.
 */
package textelement;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A word that stands out: highlighted words get a band behind them, emphasized ones a line under
 * them, keywords are bold.
 */
public class HighlightedElement extends ArticleElement {
    private static final int BAND_COLOR = 0x3326C281;
    private boolean highlighted;
    private boolean emphasized;
    private boolean keyword;

    public HighlightedElement(String text, int index) {
        super(text, index);
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setEmphasized(boolean emphasized) {
        this.emphasized = emphasized;
    }

    public void setKeyword(boolean keyword) {
        this.keyword = keyword;
        setBold(keyword || bold);
    }

    public boolean isHighlighted() {
        return highlighted;
    }

    public boolean isEmphasized() {
        return emphasized;
    }

    public boolean isKeyword() {
        return keyword;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float x, float baseline) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        if (highlighted) {
            int saved = paint.getColor();
            paint.setColor(BAND_COLOR);
            // The band spans the font's ascent to descent around the baseline, across the word's
            // width; the paint's color is restored so the text keeps its own.
            canvas.drawRect(x, baseline + fm.ascent, x + width, baseline + fm.descent, paint);
            paint.setColor(saved);
        }
        super.draw(canvas, paint, x, baseline);
        if (emphasized) {
            Object[] saved = applyStyle(paint);
            // Halfway between the baseline and the descent line, below the bodies of the letters.
            float y = baseline + fm.descent / 2;
            canvas.drawLine(x, y, x + width, y, paint);
            restoreStyle(paint, saved);
        }
    }
}
