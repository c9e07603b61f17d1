/*
 * Decoration that fills the box of the start cursor in one color, with rounded corners when the
 * radius is above zero and square corners otherwise; the default radius is 0.
 */
package textrender;

import com.solvilix.lib.texas.renderer.RendererContext;

import draw.BasePracticeFragment;
import draw.PlaybackTicker;
import util.LayoutCursor;

public class RoundedRect extends Decoration {
    private int color;
    private int radius;

    public RoundedRect(int color) {
        this(color, 0);
    }

    public RoundedRect(int color, int radius) {
        this.color = color;
        this.radius = radius;
    }

    @Override
    public void draw(PlaybackTicker canvas, BasePracticeFragment paint, LayoutCursor start, LayoutCursor end, RendererContext callback) {
        // Only the color is set here; the style and other settings come from the paint as passed
        // in.
        paint.setColor(color);
        // Example: radius 8 rounds each corner by 8 on both axes, while 0 or a negative radius
        // draws a plain rect.
        if (radius > 0) {
            canvas.drawRoundRect(start.left, start.top, start.right, start.bottom, radius, radius, paint);
        } else {
            canvas.drawRect(start.left, start.top, start.right, start.bottom, paint);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RoundedRect that = (RoundedRect) o;
        return color == that.color &&
                radius == that.radius;
    }
}
