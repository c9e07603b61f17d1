/*
 * Mutable holder of one element style plus a fill and a stroke decoration, each of which may be
 * null. clear sets all three to null, and copyFrom points this set at the same objects another set
 * holds without duplicating them.
 */
package textrender;

import androidx.annotation.RestrictTo;

public class StyleSet {
    private ElementStyle style;
    private Decoration fillDecoration;
    private Decoration strokeDecoration;

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void clear() {
        style = null;
        fillDecoration = null;
        strokeDecoration = null;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public void copyFrom(StyleSet other) {
        style = other.style;
        fillDecoration = other.fillDecoration;
        strokeDecoration = other.strokeDecoration;
    }

    public Decoration getFillDecoration() {
        return fillDecoration;
    }

    public Decoration getStrokeDecoration() {
        return strokeDecoration;
    }

    /**
     * 获取风格
     *
     * @return 风格或 null
     */
    public ElementStyle getStyle() {
        return style;
    }

    public void setFillDecoration(Decoration fillDecoration) {
        this.fillDecoration = fillDecoration;
    }

    public void setStrokeDecoration(Decoration strokeDecoration) {
        this.strokeDecoration = strokeDecoration;
    }
    public void setStyle(ElementStyle style) {
        this.style = style;
    }
}
