/*
 * Marks subtitle lines that carry vocabulary explanations with a drawable near the right edge, and
 * turns a tap on that mark into a listener call. layoutParagraph rebuilds the items list from the
 * paragraph's line layout, creating one ExplanationBox per line that has at least one explained
 * token. renderPlain draws the highlight at each box. handleTouch hit-tests the boxes on press and
 * reports the chosen box's explanations on release. Drawing and touch both read only the boxes
 * that layout stored, so before the first layout they see none.
 */
package app.subtitle;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.solvilix.lib.texas.text.Paragraph;
import com.solvilix.speak.common.api.ExtensiveApi.VocabExplanation;
import com.solvilix.speak.learning.extensive.review.adapter.SubtitleAdapter;
import com.solvilix.speak.learning.extensive.review.adapter.subtitle.SubtitleRenderFactory;

import java.util.ArrayList;
import java.util.List;

import app.texas.view.ParagraphDecor;

import layout.item.Line;
import layout.item.ParagraphLayout;

import geometry.Bounds;
import util.LayoutCursor;

import draw.BasePracticeFragment;
import draw.PlaybackTicker;

/**
 * 用来给提供explanation的地方加一个提示，并提供点击事件
 */

public class SubtitleHighlighter extends ParagraphDecor {

    /**
     * A single drawable is shared by all boxes, and its bounds are reset before each draw.
     */
    private final Drawable highlight;

    private final int horizontalPadding;

    private final int verticalPadding;

    private final SubtitleAdapter.SubtitleListener listener;

    private final List<ExplanationBox> items = new ArrayList<>();

    /**
     * Holds the box hit by the most recent press that landed inside one.
     */
    private ExplanationBox selected;

    public SubtitleHighlighter(Drawable highlight, int horizontalPadding, int verticalPadding, SubtitleAdapter.SubtitleListener listener) {
        this.highlight = highlight;
        this.horizontalPadding = horizontalPadding;
        this.verticalPadding = verticalPadding;
        this.listener = listener;
    }

    @Override
    protected void renderPlain(PlaybackTicker ticker, BasePracticeFragment practice, Paragraph root, Bounds layoutBounds, Bounds drawBounds) {
        // Boxes are drawn in list order, one per explained line, and nothing is drawn when layout
        // found no explained line.
        for (ExplanationBox item : items) {
            highlight.setBounds(item.bounds.left, item.bounds.top, item.bounds.right, item.bounds.bottom);
            ticker.drawDrawable(highlight);
        }
    }

    @Override
    protected void layoutParagraph(Paragraph root, Bounds viewBounds, Bounds translationBounds) {
        // The list is cleared first so that boxes from an earlier layout are not drawn or
        // hit-tested again. If the paragraph has no layout, the list stays empty.
        items.clear();
        ParagraphLayout layout = root.getStyle();
        if (layout == null) return;
        for (int i = 0; i < layout.getLineCount(); i++) {
            Line line = layout.getLine(i);
            List<VocabExplanation> exps = new ArrayList<>();
            for (int k = 0; k < line.getLength(); k++) {
                // The tag is cast without a check, so a tag of another type throws
                // ClassCastException, and a null tag throws NullPointerException at
                // getExplanation.
                SubtitleRenderFactory.TokenAnnotation annotation =
                        (SubtitleRenderFactory.TokenAnnotation) line.getTextItem(k).getTag();
                VocabExplanation explanation = annotation.getExplanation();
                if (explanation != null) {
                    exps.add(explanation);
                }
            }
            if (!exps.isEmpty()) {
                // addExplanation stores explanations repeated within the same line only once.
                ExplanationBox box = new ExplanationBox();
                for (VocabExplanation item : exps) {
                    box.addExplanation(item);
                }
                LayoutCursor b = line.getBounds();
                // The box is centred vertically on the line and is verticalPadding tall: for a
                // line from 100 to 140 with verticalPadding 20, cy is 120 and the box spans 110 to
                // 130.
                int cy = (int) (b.top + b.bottom) / 2;
                int top = cy - verticalPadding / 2;
                int bottom = cy + verticalPadding / 2;
                // The line's left and right are then replaced: the box is pinned to the view's
                // right edge, made horizontalPadding wide, and shifted left by a quarter of
                // verticalPadding. With viewBounds.right 1080, horizontalPadding 40 and
                // verticalPadding 20, it spans 1035 to 1075.
                box.bounds.set((int) b.left, top, (int) b.right, bottom);
                box.bounds.right = (int) viewBounds.right;
                box.bounds.left = box.bounds.right - horizontalPadding;
                box.bounds.offset(-verticalPadding / 4, 0);
                items.add(box);
            }
        }
    }

    @Override
    protected boolean handleTouch(MotionEvent event, Paragraph root, Bounds viewBounds, Bounds translationBounds) {
        // A press selects the first box that contains it and returns true. A press outside every
        // box returns false and leaves selected unchanged.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            for (ExplanationBox item : items) {
                if (item.bounds.contains(x, y)) {
                    selected = item;
                    return true;
                }
            }
            return false;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            if (selected != null && listener != null) {
                listener.onVocabExplanations(selected.explanations);
            }
        }
        // Any other action returns whether a box is currently selected.
        return selected != null;
    }
}
