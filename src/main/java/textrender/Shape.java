/*
 * Base for custom shapes placed in text layout. It owns a TextItem sized at construction and
 * exposes its size, decorations and tag, while subclasses supply the drawing and resize handling.
 * resize changes only the layout geometry and applyResize only calls onResize, so the two steps
 * are separate calls. setDecoration and setStroke store their decorations as the item's start and
 * end spans.
 */
package textrender;

import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.text.layout.StateList;

import draw.BasePracticeFragment;
import draw.PlaybackTicker;
import layout.item.Measurable;
import layout.item.TextItem;
import util.LayoutCursor;

public abstract class Shape implements Resizable {
    private final TextItem geometry;

    // 尺寸用来设置文本排版
    public Shape(float width, float height) {
        geometry = TextItem.obtain(this, width, height);
    }

    protected abstract void onDraw(PlaybackTicker canvas, BasePracticeFragment paint, LayoutCursor start, LayoutCursor end, float baseline, StateList attribute);

    protected abstract void onResize(float width, float height);

    @Override
    public final void resize(float width, float height) {
        geometry.setSize(width, height);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void draw(PlaybackTicker canvas, BasePracticeFragment paint, LayoutCursor start, LayoutCursor end, float baseline, StateList attribute) {
        onDraw(canvas, paint, start, end, baseline, attribute);
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final Measurable getGeometry() {
        return geometry;
    }

    /**
     * Reads from the geometry, so it reflects the latest resize, not the constructor size.
     */
    public final float getWidth() {
        return geometry.getWidth();
    }

    public final float getHeight() {
        return geometry.getHeight();
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void applyResize(float width, float height) {
        onResize(width, height);
    }

    public final void setDecoration(Decoration decoration) {
        geometry.setStartSpan(decoration);
    }

    public final void setStroke(Decoration stroke) {
        geometry.setEndSpan(stroke);
    }

    public final void setTag(Object tag) {
        geometry.setTag(tag);
    }
}
