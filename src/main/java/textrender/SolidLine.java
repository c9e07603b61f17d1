/*
 * Decoration that draws a straight line along the bottom edge of the start cursor, from its left
 * to its right edge, in a set color and stroke width, 6 by default.
 */
package textrender;

import android.graphics.Paint;

import com.solvilix.lib.texas.renderer.RendererContext;

import draw.BasePracticeFragment;
import draw.PlaybackTicker;
import util.LayoutCursor;

public class SolidLine extends Decoration {
    private int color;
    private int strokeWidth;

    public SolidLine(int color) {
        this(color, 6);
    }

    public SolidLine(int color, int strokeWidth) {
        this.color = color;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void draw(PlaybackTicker canvas, BasePracticeFragment paint, LayoutCursor start, LayoutCursor end, RendererContext callback) {
        // Style, width and color are set on every call, so the line takes none of them from
        // earlier drawing with the same paint.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        canvas.drawLine(start.left, start.bottom, start.right, start.bottom, paint);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SolidLine solidLine = (SolidLine) o;
        // Two lines are equal when both color and stroke width match.
        return color == solidLine.color &&
                strokeWidth == solidLine.strokeWidth;
    }
}
