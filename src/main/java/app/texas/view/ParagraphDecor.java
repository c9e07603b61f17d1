/*
 * Base for drawing, laying out and hit-testing one paragraph. Each public final entry point turns
 * a width and height into two Bounds: the whole view from 0,0, and a content area shrunk by the
 * paragraph style's four insets. It then passes both to the matching hook a subclass supplies.
 * render picks renderSelected or renderPlain by the selected flag, measure feeds layoutParagraph,
 * and onTouch feeds handleTouch.
 */
package app.texas.view;

import android.view.MotionEvent;

import androidx.annotation.AnyThread;
import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.renderer.Renderer;
import com.solvilix.lib.texas.text.Paragraph;

import geometry.Bounds;

import layout.item.ParagraphLayout;

import draw.BasePracticeFragment;
import draw.PlaybackTicker;

public abstract class ParagraphDecor {
    /**
     * render and measure reuse this pair and overwrite it on every call. A hook that keeps a
     * reference past its return sees the values change on the next call.
     */
    private final Bounds viewBounds = new Bounds();
    private final Bounds contentBounds = new Bounds();
    /**
     * onTouch fills its own pair, so touch handling never overwrites the bounds that render or
     * measure last set.
     */
    private final Bounds touchViewBounds = new Bounds();
    private final Bounds touchContentBounds = new Bounds();

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void render(PlaybackTicker ticker, BasePracticeFragment host, Paragraph paragraph, int width, int height, boolean selected) {
        this.viewBounds.set(0, 0, width, height);
        ParagraphLayout paragraphStyle = paragraph.getStyle();
        // The content area is the view minus the insets. For example, width 300 and height 100
        // with insets 10 left, 5 top, 20 right and 5 bottom give 10,5 to 280,95. Insets larger
        // than the size give an inverted area, and nothing here clamps them.
        this.contentBounds.set(paragraphStyle.getLeftInset(), paragraphStyle.getTopInset(), width - paragraphStyle.getRightInset(), height - paragraphStyle.getBottomInset());
        if (selected) {
            this.renderSelected(ticker, host, paragraph, this.viewBounds, this.contentBounds);
        } else {
            this.renderPlain(ticker, host, paragraph, this.viewBounds, this.contentBounds);
        }

    }

    /**
     * Empty by default, so a subclass that does not override it draws nothing while selected;
     * renderPlain is not called in that case.
     */
    @AnyThread
    protected void renderSelected(PlaybackTicker ticker, BasePracticeFragment host, Paragraph paragraph, Bounds viewBounds, Bounds contentBounds) {
    }

    @AnyThread
    protected abstract void renderPlain(PlaybackTicker ticker, BasePracticeFragment host, Paragraph paragraph, Bounds viewBounds, Bounds contentBounds);

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final boolean onTouch(MotionEvent event, Paragraph paragraph, Renderer renderer, int width, int height) {
        // With no renderer, the touch reports false and handleTouch is never reached.
        if (renderer == null) {
            return false;
        } else {
            this.touchViewBounds.set(0, 0, width, height);
            // paragraph must be non-null in all three entry points, because its style is read
            // before any hook runs.
            ParagraphLayout paragraphStyle = paragraph.getStyle();
            this.touchContentBounds.set(paragraphStyle.getLeftInset(), paragraphStyle.getTopInset(), width - paragraphStyle.getRightInset(), height - paragraphStyle.getBottomInset());
            return this.handleTouch(event, paragraph, this.touchViewBounds, this.touchContentBounds);
        }
    }

    protected abstract boolean handleTouch(MotionEvent event, Paragraph paragraph, Bounds viewBounds, Bounds contentBounds);

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    public final void measure(Paragraph paragraph, int width, int height) {
        this.viewBounds.set(0, 0, width, height);
        ParagraphLayout paragraphStyle = paragraph.getStyle();
        this.contentBounds.set(paragraphStyle.getLeftInset(), paragraphStyle.getTopInset(), width - paragraphStyle.getRightInset(), height - paragraphStyle.getBottomInset());
        this.layoutParagraph(paragraph, this.viewBounds, this.contentBounds);
    }

    /**
     * Gets the same two bounds that render computes for the same size, so layout and drawing agree
     * on the content area.
     */
    @AnyThread
    protected abstract void layoutParagraph(Paragraph paragraph, Bounds viewBounds, Bounds contentBounds);
}
