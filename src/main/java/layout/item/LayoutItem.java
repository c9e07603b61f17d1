/*
 * LayoutItem is the abstract base for the content items of a line. It holds size, start and end
 * padding cursors, start and end decorations, a tag and the item's index within its paragraph.
 * Subclasses supply onMeasure, canBreak and drawContent, and measure is final and only forwards to
 * onMeasure. reset clears size, index, tag and decorations for reuse from a pool, but leaves the
 * padding cursors as they are.
 */
package layout.item;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

import androidx.annotation.CallSuper;
import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.text.layout.StateList;
import com.solvilix.lib.texas.utils.TexasUtils;

import draw.BasePracticeFragment;
import draw.PlaybackTicker;
import text.measure.Measurer;
import textrender.Decoration;
import textrender.TextAttribute;
import util.LayoutCursor;
import util.Recyclable;

/**
 * 所有作为{@link Line}组成部分的实现类都是此类的子类，
 * 可能是文字，也可能是其它元素
 */
public abstract class LayoutItem extends Recyclable implements Measurable {

    /**
     * The padding cursors are final, so setStartPadding and setEndPadding can only write into
     * these objects; references returned by the getters stay tied to this item.
     */
    protected final LayoutCursor startPadding;
    protected final LayoutCursor endPadding;
    protected Decoration startSpan;
    protected Decoration endSpan;
    protected Object tag;
    protected float width;
    protected float height;
    private int index;

    protected LayoutItem(float width, float height) {
        startPadding = new LayoutCursor();
        endPadding = new LayoutCursor();
        this.width = width;
        this.height = height;
    }

    @RestrictTo({LIBRARY})
    public void setIndex(int index) {
        this.index = index;
    }

    @RestrictTo({LIBRARY})
    public void setTag(Object tag) {
        this.tag = tag;
    }

    /**
     * CallSuper requires overriding subclasses to call this, so a reused item does not keep a
     * stale size, index, tag or decoration.
     */
    @Override
    @CallSuper
    protected void reset() {
        width = 0;
        height = 0;
        index = 0;
        tag = null;
        startSpan = null;
        endSpan = null;
    }

    @RestrictTo({LIBRARY})
    public Decoration getStartSpan() {
        return startSpan;
    }

    @RestrictTo({LIBRARY})
    public Decoration getEndSpan() {
        return endSpan;
    }

    public float getHeight() {
        return height;
    }

    public LayoutCursor getStartPadding() {
        return startPadding;
    }

    public LayoutCursor getEndPadding() {
        return endPadding;
    }

    /**
     * 返回当前元素在段落内元素的下标
     */
    @RestrictTo({LIBRARY})
    public int getIndex() {
        return index;
    }

    public Object getTag() {
        return tag;
    }

    public float getWidth() {
        return width;
    }

    /**
     * 对自身和另一个元素之间的间距进行调整，使他们间距均等。
     */
    @RestrictTo({LIBRARY})
    public void adjustPadding(LayoutItem another) {
        // Averages this item's end-padding end with the other item's start-padding start, then
        // writes it to both sides of the gap. Example: 4 and 2 give 3 for each.
        float padding = (endPadding.end + another.startPadding.start) / 2;
        endPadding.end = padding;
        another.startPadding.start = padding;
    }

    @Override
    public final void measure(Measurer measurer, TextAttribute attribute) {
        onMeasure(measurer, attribute);
    }

    /**
     * 测量当前元素的宽高
     */
    protected abstract void onMeasure(Measurer measurer, TextAttribute attribute);

    /**
     * TextItem returns true for either argument.
     */
    public abstract boolean canBreak(boolean empty);

    @RestrictTo({LIBRARY})
    public abstract void drawContent(PlaybackTicker ticker, BasePracticeFragment instance, LayoutCursor startPadding, LayoutCursor endPadding, float sentenceStart, StateList stateList);

    @RestrictTo({LIBRARY})
    public void setStartSpan(Decoration startSpan) {
        this.startSpan = startSpan;
    }

    @RestrictTo({LIBRARY})
    public void setEndSpan(Decoration endSpan) {
        this.endSpan = endSpan;
    }

    @RestrictTo({LIBRARY})
    public final void setStartPadding(LayoutCursor padding) {
        TexasUtils.copy(this.startPadding, padding);
    }

    @RestrictTo({LIBRARY})
    public final void setEndPadding(LayoutCursor padding) {
        TexasUtils.copy(this.endPadding, padding);
    }

    @Override
    public boolean equals(Object o) {
        // Compares class, width, height, tag and both decorations; index and padding are ignored,
        // so equal content at different positions is equal. Float.compare counts NaN as equal to
        // NaN and 0.0 as different from -0.0.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        LayoutItem that = (LayoutItem) o;
        return Float.compare(that.width, width) == 0 && Float.compare(that.height, height) == 0 && TexasUtils.equals(tag, that.tag) && TexasUtils.equals(startSpan, that.startSpan) && TexasUtils.equals(endSpan, that.endSpan);
    }
}
