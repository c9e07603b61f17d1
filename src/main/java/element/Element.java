/*
 * Base of the boxes a justified line lays out: the layout calls prepare, then measure to fill
 * width and height, and Line moves its pen by getWidth when drawing. Subclasses decide how the
 * size is found, and the setters let a caller fix it instead.
 */
package element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.solvilix.speak.common.text.TextLayout;

/** One unbreakable box of a justified line (a word or an inline picture). */
public abstract class Element {
    protected int width;
    protected int height;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** Called by the layout before measuring; an element that loads content asks for a redraw through request. */
    public void prepare(Context context, TextLayout.ItemRequest request) {
    }

    /** Sets width and height for drawing with paint. */
    public abstract void measure(Paint paint);

    /** Draws the element from x, standing on the line's baseline. */
    public abstract void draw(Canvas canvas, Paint paint, float x, float baseline);
}
