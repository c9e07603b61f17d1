/*
 * getSize reports the scaled width and widens the line's font metrics so the scaled picture fits
 * around the text's centre. draw then places the picture at that same centre, scaling the canvas
 * instead of the drawable's bounds. Unset bounds are empty, which gives a picture of zero width
 * and height.
 */
package span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

/**
 * A picture in a line of text, centred on the text's height and drawn at scale times its bounds;
 * verticalAlignment is kept as ImageSpan keeps it.
 */
public class VerticalCenterImageSpan extends ImageSpan {

    private final float scale;

    public VerticalCenterImageSpan(Drawable drawable, int verticalAlignment, float scale) {
        super(drawable, verticalAlignment);
        this.scale = scale;
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // For example, bounds of 30x40 at scale 1.5 give a width of 45 and a height of 60.
        int width = Math.round(getDrawable().getBounds().width() * scale);
        int height = Math.round(getDrawable().getBounds().height() * scale);
        if (fm != null) {
            Paint.FontMetricsInt font = paint.getFontMetricsInt();
            // The text's centre relative to the baseline: an ascent of -28 and a descent of 8 give
            // -10.
            int center = (font.ascent + font.descent) / 2;
            // The line grows only when the picture overflows the font: with height 60, ascent
            // becomes min(-28, -40) = -40 and descent becomes max(8, 20) = 20.
            fm.ascent = Math.min(font.ascent, center - height / 2);
            fm.descent = Math.max(font.descent, center + height / 2);
            // top and bottom are kept at least as far out as the new ascent and descent.
            fm.top = Math.min(font.top, fm.ascent);
            fm.bottom = Math.max(font.bottom, fm.descent);
        }
        return width;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt font = paint.getFontMetricsInt();
        float height = drawable.getBounds().height() * scale;
        // Uses the same centre as getSize, measured from this line's baseline y.
        float centerY = y + (font.ascent + font.descent) / 2f;
        canvas.save();
        // The translate comes before the scale, so the offset is in unscaled pixels and only the
        // drawable is scaled; save and restore keep both off the rest of the text.
        canvas.translate(x, centerY - height / 2);
        canvas.scale(scale, scale);
        drawable.draw(canvas);
        canvas.restore();
    }
}
