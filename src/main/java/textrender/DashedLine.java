/*
 * Decoration that strokes a dashed horizontal line just above the bottom edge of the start cursor,
 * from its left to its right edge, in a set color and stroke width, 4 by default.
 */
package textrender;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

import com.solvilix.lib.texas.renderer.RendererContext;

import draw.BasePracticeFragment;
import draw.PlaybackTicker;
import util.LayoutCursor;

public class DashedLine extends Decoration {
    private int color;
    private int strokeWidth;
    private final Path path = new Path();
    /**
     * One effect is shared by every instance; DashPathEffect alternates drawn and skipped lengths,
     * here 12 drawn and 6 skipped, twice, starting at phase 0.
     */
    private static final PathEffect dashEffect = new DashPathEffect(new float[]{12, 6, 12, 6}, 0);

    public DashedLine(int color) {
        this(color, 4);
    }

    public DashedLine(int color, int strokeWidth) {
        this.color = color;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void draw(PlaybackTicker canvas, BasePracticeFragment paint, LayoutCursor start, LayoutCursor end, RendererContext callback) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setPathEffect(dashEffect);
        // Example: start.bottom of 40 gives y of 38, two units above the bottom edge.
        float y = start.bottom - 2;
        path.moveTo(start.left, y);
        path.lineTo(start.right, y);
        canvas.drawPath(path, paint);
        // The path field is reused by every call, so without this reset each draw would add its
        // segment to all earlier ones.
        path.reset();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DashedLine that = (DashedLine) o;
        // The path is scratch state and does not take part in equality.
        return color == that.color &&
                strokeWidth == that.strokeWidth;
    }
}
