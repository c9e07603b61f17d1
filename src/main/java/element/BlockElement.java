/*
 * Draws an inline picture scaled into a fixed box standing on the baseline; the size comes from
 * setWidth and setHeight, since measure sets nothing.
 */
package element;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** A box of fixed size inside a line (an inline picture); drawn as its bitmap once there is one. */
public class BlockElement extends Element {
    protected Bitmap bitmap;

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void measure(Paint paint) {
        // width and height are given by whoever made the block
    }

    @Override
    public void draw(Canvas canvas, Paint paint, float x, float baseline) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // Example: x 10.7, baseline 50, width 20, height 30 give Rect(10, 20, 30, 50); x is
            // truncated before width is added.
            Rect dst = new Rect((int) x, (int) (baseline - height), (int) x + width, (int) baseline);
            canvas.drawBitmap(bitmap, null, dst, paint);
        }
    }
}
