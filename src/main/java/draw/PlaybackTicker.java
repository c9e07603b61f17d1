/*
 * Wraps one Canvas and forwards each draw call to it, taking the paint from the passed object's
 * getPaint() at the moment of the call, so a style change on that object shows in the next draw.
 * Drawables draw themselves onto the same canvas.
 */
package draw;

import android.graphics.Canvas;

/**
 * The canvas the text engine draws on.
 */
public class PlaybackTicker {

    private final Canvas canvas;

    public PlaybackTicker(Canvas canvas) {
        this.canvas = canvas;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public void drawText(CharSequence text, int start, int end, float x, float y, BasePracticeFragment paint) {
        canvas.drawText(text, start, end, x, y, paint.getPaint());
    }

    public void drawLine(float x1, float y1, float x2, float y2, BasePracticeFragment paint) {
        canvas.drawLine(x1, y1, x2, y2, paint.getPaint());
    }

    public void drawRoundRect(float l, float t, float r, float b, float rx, float ry, BasePracticeFragment paint) {
        canvas.drawRoundRect(l, t, r, b, rx, ry, paint.getPaint());
    }

    public void drawRect(float l, float t, float r, float b, BasePracticeFragment paint) {
        canvas.drawRect(l, t, r, b, paint.getPaint());
    }

    /** Fills or strokes the box of a laid-out item or line. */
    public void drawRect(util.LayoutCursor box, BasePracticeFragment paint) {
        // The box's four edges are used as given, so the box must already be in this canvas's
        // coordinates.
        canvas.drawRect(box.left, box.top, box.right, box.bottom, paint.getPaint());
    }

    public void drawPath(android.graphics.Path path, BasePracticeFragment paint) {
        canvas.drawPath(path, paint.getPaint());
    }

    public void drawDrawable(android.graphics.drawable.Drawable drawable) {
        // The drawable's own bounds decide where it lands; none are set here.
        drawable.draw(canvas);
    }
}
