/*
 * TextItem is a pooled LayoutItem that draws through a Shape and allows a break at any point.
 * obtain sets its size and shape, and reset clears them and returns the item to the pool.
 * Measuring resizes the shape to the attribute's space height and baseline; the item's own width
 * and height are left unchanged.
 */
package layout.item;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.text.layout.StateList;

import config.FeatureFlags;
import draw.BasePracticeFragment;
import draw.PlaybackTicker;
import text.measure.Measurer;
import textrender.Shape;
import textrender.TextAttribute;
import util.LayoutCursor;
import util.ObjectPool;

/**
 * 由{@link Shape}绘制内容的元素
 */
public class TextItem extends LayoutItem {

    /**
     * Pool capacity is read from the feature-flag config once, at class load.
     */
    private static final ObjectPool<TextItem> pool = new ObjectPool<>(FeatureFlags.getConfig().getTextItemPoolSize());

    private Shape character;

    private TextItem() {
        super(0, 0);
    }

    /**
     * 清除对象池
     */
    @RestrictTo({LIBRARY})
    public static void clearPool() {
        pool.clear();
    }

    public static TextItem obtain(@NonNull Shape character, float width, float height) {
        TextItem item = pool.acquire();
        if (item == null) {
            item = new TextItem();
        }
        // Size and shape are set on every obtain, so a pooled item keeps none of its previous
        // values.
        item.width = width;
        item.height = height;
        item.character = character;
        item.prepare();
        return item;
    }

    @RestrictTo({LIBRARY})
    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected void reset() {
        // Shared fields are cleared before the item is released, so whatever is in the pool is
        // fully cleared.
        super.reset();
        this.character = null;
        pool.release(this);
    }

    @Override
    public void drawContent(PlaybackTicker ticker, BasePracticeFragment instance, LayoutCursor startPadding, LayoutCursor endPadding, float lineStart, StateList stateList) {
        // Draws at the given paddings and line start; the item's own padding fields are not
        // passed.
        character.draw(ticker, instance, startPadding, endPadding, lineStart, stateList);
    }

    @Override
    public final boolean canBreak(boolean empty) {
        return true;
    }

    @Override
    protected void onMeasure(Measurer measurer, TextAttribute attribute) {
        // The shape takes the space height as its width and the baseline as its height.
        float w = attribute.getSpaceHeight();
        float h = attribute.getBaseline();
        character.applyResize(w, h);
    }
}
