/*
 * Builds a ParagraphSelection for one paragraph and lets a subclass's matches decide which layout
 * items belong. Callers use begin to create the selection, then visitSelection to run the base
 * visit and store the result on the paragraph, then reset before reuse. During the visit,
 * visitLineStart records the line's vertical bounds. Consecutive matched items grow one highlight
 * rectangle, and a non-match or the line's end closes it into the selection.
 */
package selection.visitor;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.renderer.ParagraphVisitor;
import com.solvilix.lib.texas.renderer.RendererContext;
import com.solvilix.lib.texas.renderer.selection.ParagraphSelection;
import com.solvilix.lib.texas.renderer.selection.Selection;
import com.solvilix.lib.texas.text.Paragraph;
import com.solvilix.lib.texas.utils.TexasUtils;

import layout.item.Line;
import layout.item.LayoutItem;
import layout.item.TextItem;
import model.LayoutCursor;
import model.ParagraphHighlight;

/**
 * 创建与保存选择，并计算高亮
 */
@RestrictTo
public abstract class SelectionVisitor extends ParagraphVisitor {

    /**
     * Set by begin and cleared by reset; begin throws if it is still set.
     */
    protected ParagraphSelection selection;
    /**
     * 当前文章渲染层
     */
    protected com.solvilix.lib.texas.renderer.Renderer renderer;
    /**
     * The rectangle being grown for the current run of matched items; null when no run is open.
     */
    private LayoutCursor highlight;
    /**
     * Top and bottom of the current line, taken from visitLineStart; both are -1 after reset.
     */
    private float topOffset;
    private float lastY;
    protected Selection.Type type;

    protected boolean canExtend() {
        // When the renderer allows extending, text items grow highlights too; otherwise a matched
        // text item closes the open run.
        return renderer.isExtendEnabled();
    }

    @Override
    public final void visit(Paragraph paragraph) throws VisitException {
        // Blocks the inherited entry point so that callers go through begin and visitSelection,
        // which calls the base visit itself.
        throw new UnsupportedOperationException("use startVisit instead");
    }

    public void begin(Selection.Type type, Selection.Styles styles, Paragraph paragraph,
                      com.solvilix.lib.texas.renderer.Renderer renderer) {
        if (selection != null) {
            // reset must clear the previous selection before the visitor is reused.
            throw new IllegalStateException("missing call clear before reuse visitor?");
        }
        this.type = type;
        this.selection = ParagraphSelection.create(type, styles, paragraph);
        this.renderer = renderer;
    }

    protected abstract boolean matches(LayoutItem item, LayoutCursor start, LayoutCursor end);

    @CallSuper
    public void reset() {
        selection = null;
        topOffset = -1;
        lastY = -1;
        highlight = null;
    }

    /**
     * 清除之前的选择，并遍历设置选择高亮
     */
    public void visitSelection(Paragraph paragraph) throws VisitException {
        //force clear old highlight
        ParagraphHighlight old = paragraph.getSelection(type);
        // The old highlight is detached before the walk and released only after the new selection
        // is stored, so the paragraph never points at a released selection.
        paragraph.setSelection(type, null);

        super.visit(paragraph);

        // An empty result is released and not stored, leaving the paragraph with no selection of
        // this type.
        if (selection.isEmpty()) {
            selection.release();
        } else {
            //save selection & highlight cursor
            paragraph.setSelection(type, selection);
        }

        if (old != null) {
            old.release();
        }
    }

    @Override
    public void visitItem(LayoutItem item, LayoutCursor start, LayoutCursor end,
                          @NonNull RendererContext context) {
        // Example: two matched image items, then an unmatched one. The first opens a rectangle at
        // its left edge, the second moves the right edge, and the unmatched item adds the
        // rectangle to the selection. A matched text item without extend closes any open run and
        // gets no rectangle of its own, but it is still added to the selection.
        boolean selected = matches(item, start, end);
        if (selected) {
            //is text?
            if (item instanceof TextItem && !canExtend()) {
                clearHighlight();
            } else {
                extendHighlight(end);
            }
            selection.addItem(item);
        } else {
            clearHighlight();
        }
    }

    @Override
    protected void beginParagraph(Paragraph paragraph) {
    }

    @Override
    public void visitLineEnd(Line line, float x, float y) {
        // Closes a run that reaches the line's end, so one highlight never spans two lines.
        if (highlight != null) {
            selection.addHighlight(highlight);
            highlight = null;
        }
    }

    @Override
    public void visitLineStart(Line line, float x, float y) {
        lastY = y;
        // Treats y as the line's bottom. For example, y 120 with height 40 gives highlights from
        // 80 to 120.
        topOffset = y - line.getHeight();
    }

    @Override
    public void endParagraph(Paragraph paragraph) {
    }

    private void extendHighlight(LayoutCursor c) {
        if (highlight == null) {
            highlight = new LayoutCursor();
            TexasUtils.setRect(highlight,
                    c.left,
                    topOffset,
                    c.right,
                    lastY
            );
        }
        // Only the right edge moves as the run grows; left, top and bottom stay as the first item
        // set them.
        highlight.right = c.right;
    }

    private void clearHighlight() {
        if (highlight != null) {
            selection.addHighlight(highlight);
            highlight = null;
        }
    }
}
