/*
 * Holds one measured run of characters for line layout. obtain takes an instance from the pool and
 * sets its source range, onMeasure fills in width, height and depth, merge grows the run over a
 * directly following one, and drawContent paints it. Instances go back to the pool through reset.
 */
package layout.item;

import com.solvilix.lib.texas.text.layout.StateList;

import draw.BasePracticeFragment;
import draw.PlaybackTicker;
import text.measure.Measurer;
import textrender.ElementStyle;
import textrender.TextAttribute;
import util.LayoutCursor;
import util.ObjectPool;

/**
 * A run of symbol characters (punctuation and the like) of one text and style; neighbouring runs
 * of the same text and style merge into one item, and a hyphen penalty may be attached to it.
 */
public class BreakMarker extends LayoutItem {

    private static final ObjectPool<BreakMarker> pool = new ObjectPool<>(256);

    private CharSequence text;
    private int start;
    private int end;
    private ElementStyle style;
    private Object styleData;
    private float depth;
    private Penalty penalty;

    private BreakMarker() {
        super(0, 0);
    }

    /**
     * Width, height and padding are not set here. They come from prepare and a later onMeasure, or
     * from copyOf.
     */
    public static BreakMarker obtain(CharSequence text, int start, int end, ElementStyle style, Object styleData) {
        BreakMarker marker = pool.acquire();
        if (marker == null) {
            marker = new BreakMarker();
        }
        marker.prepare();
        marker.text = text;
        marker.start = start;
        marker.end = end;
        marker.style = style;
        marker.styleData = styleData;
        return marker;
    }

    public static BreakMarker copyOf(BreakMarker other) {
        // The penalty and styleData are shared with the original by reference, not duplicated.
        BreakMarker copy = obtain(other.text, other.start, other.end, other.style, other.styleData);
        copy.width = other.width;
        copy.height = other.height;
        copy.depth = other.depth;
        copy.penalty = other.penalty;
        copy.tag = other.tag;
        copy.setStartPadding(other.startPadding);
        copy.setEndPadding(other.endPadding);
        return copy;
    }

    public void attachPenalty(Penalty penalty) {
        this.penalty = penalty;
    }

    public Penalty getPenalty() {
        return penalty;
    }

    public float getDepth() {
        return depth;
    }

    /** Whether this run may join the given one: same text, same style. */
    public boolean canMerge(BreakMarker other) {
        // Text and style are compared by identity, so two equal but distinct style objects never
        // merge.
        return other != null && other.text == text && other.style == style;
    }

    /** Appends a run that follows this one directly; false when it does not. */
    public boolean merge(BreakMarker next) {
        // Example: a run covering 3 to 5 with width 10, followed by one covering 5 to 6 with width
        // 4, becomes 3 to 6 with width 14. A gap is refused, such as a next start of 6.
        if (!canMerge(next) || next.start != end) {
            return false;
        }
        end = next.end;
        width += next.width;
        height = Math.max(height, next.height);
        depth = Math.max(depth, next.depth);
        // The start padding stays this run's own; only the end padding comes from the appended
        // run.
        setEndPadding(next.endPadding);
        return true;
    }

    @Override
    protected void onMeasure(Measurer measurer, TextAttribute attribute) {
        // The result object is borrowed from its pool and returned as soon as its values are read,
        // so it must not be kept.
        Measurer.MeasureResult result = Measurer.MeasureResult.obtain();
        measurer.measure(text, start, end, style, styleData, result);
        width = result.getWidth();
        height = result.getHeight();
        depth = result.getDescent();
        result.recycle();
    }

    @Override
    public boolean canBreak(boolean empty) {
        return !empty;
    }

    @Override
    public void drawContent(PlaybackTicker ticker, BasePracticeFragment paint, LayoutCursor startPadding, LayoutCursor endPadding, float baseline, StateList stateList) {
        if (style != null) {
            // The style is applied to the paint before drawing, so the text uses this run's style
            // rather than whatever the paint last held.
            style.apply(paint, styleData);
        }
        // Text is drawn from the end of the start padding, on the given baseline.
        ticker.drawText(text, start, end, startPadding.end, baseline, paint);
    }

    @Override
    protected void reset() {
        super.reset();
        text = null;
        style = null;
        styleData = null;
        depth = 0;
        penalty = null;
        // After release, obtain may hand this instance out again, so no existing reference to it
        // should be used.
        pool.release(this);
    }
}
