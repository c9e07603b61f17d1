/*
 * Lays out a paragraph in two stages: a subclass splits it into lines through breakParagraph, and
 * then alignLines places every line and item in absolute coordinates and stores the paragraph's
 * total size. Lines stack down from the top inset with a fixed gap between them, and each is
 * shifted horizontally according to the layout mode. Within a line, items advance left to right
 * while glue widths are stretched or shrunk by the line's ratio. Two LayoutCursor objects carry
 * the running line and item bounds.
 */
package app.text;

import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.text.BreakStrategy;
import com.solvilix.lib.texas.text.Paragraph;

import geometry.LayoutCursor;
import layout.item.BreakMarker;
import layout.item.Glue;
import layout.item.LayoutItem;
import layout.item.Line;
import layout.item.Measurable;
import layout.item.ParagraphLayout;
import text.stream.ElementStream;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class ParagraphLayouter {

    /**
     * Precondition: the layout mode must be 1, 2 or 3, or alignLine throws. maxWidth is the width
     * the lines are aligned within, excluding the left and right insets.
     */
    public static void alignLines(Paragraph paragraph, int maxWidth) {
        final LayoutCursor lineBounds = new LayoutCursor();
        final LayoutCursor itemBounds = new LayoutCursor();

        final ParagraphLayout paragraph2 = paragraph.getLayout();
        final int textGravity = paragraph2.getLayoutMode();
        final int leftPadding = paragraph2.getLeftInset();

        // line space, truncated to whole pixels
        final float lineSpace = (int) paragraph2.getTargetWidth();

        // traverse each line
        int textHeight = 0;
        lineBounds.bottom = paragraph2.getTopInset() - lineSpace;

        final int lineCount = paragraph2.getLineCount();
        for (int j = 0; j < lineCount; j++) {
            final Line line = paragraph2.getLine(j);
            textHeight += line.getHeight();

            // 1.1 align each line
            alignLine(textGravity, line, lineBounds, maxWidth, leftPadding);

            // 1.2 vertical bounds of the line
            lineBounds.bottom += lineSpace;
            lineBounds.top = lineBounds.bottom;
            lineBounds.bottom += line.getHeight();
            line.setBounds(lineBounds);

            // 2. items start at the line's left edge
            itemBounds.set(
                    lineBounds.left,
                    lineBounds.top,
                    lineBounds.left, lineBounds.bottom
            );

            // 2.1 traverse each layout node
            LayoutItem prevItem = null;
            // Every child that is not a LayoutItem is cast to Glue, so a line may hold only these
            // two kinds; glue only moves the left edge and gets no bounds.
            for (int i = 0; i < line.getItemCount(); i++) {
                Measurable child = line.getItem(i);

                if (child instanceof LayoutItem) {
                    LayoutItem layoutItem = (LayoutItem) child;

                    // 2.1.1 set item bounds
                    itemBounds.right = itemBounds.left + layoutItem.getWidth();
                    // Both setters receive the cursor holding this item's left and right edges
                    // before the left edge moves on.
                    layoutItem.setEndPadding(itemBounds);
                    layoutItem.setStartPadding(itemBounds);

                    // 2.1.2 adjust previous sibling
                    if (prevItem != null) {
                        // Each item after the first lets its predecessor adjust against it;
                        // prevItem restarts for every line, so no adjustment crosses lines.
                        prevItem.adjustPadding(layoutItem);
                    }

                    itemBounds.left = itemBounds.right;
                    prevItem = layoutItem;
                } else {
                    itemBounds.left += computeSpacing(line, (Glue) child);
                }
            }

            // The first and last items are cast to LayoutItem after this call, so neither may be
            // glue at this point.
            line.trimTrailingGlue();
            final int firstIndex = 0;
            final int lastIndex = line.getItemCount() - 1;
            // A line left with no items skips the markers; its height was already counted.
            if (lastIndex < 0) {
                continue;
            }

            // mark the first and the last item of the line
            LayoutItem firstItem = (LayoutItem) line.getItem(firstIndex);
            if (firstItem instanceof BreakMarker) {
                final BreakMarker breakMarker = (BreakMarker) firstItem;
                breakMarker.addFlag(64);
            }

            LayoutItem lastItem = (LayoutItem) line.getItem(lastIndex);
            if (lastItem instanceof BreakMarker) {
                final BreakMarker breakMarker = (BreakMarker) lastItem;
                breakMarker.addFlag(128);
            }
        }

        // 3. paragraph size
        final int width = maxWidth + leftPadding + paragraph2.getRightInset();
        // For the two lines above, height is 50 plus both insets plus one gap of 4, since one gap
        // is added for each space between lines.
        int height = textHeight + paragraph2.getTopInset() + paragraph2.getBottomInset();
        if (lineCount != 0) {
            height += (int) Math.ceil(lineSpace * (lineCount - 1));
        }

        paragraph2.setRange(width, height);
    }

    /**
     * Create a single line
     *
     * @param its   item stream
     * @param index index of line
     */
    protected static Line nextLine(ElementStream its,
                                   int width,
                                   BreakStrategy strategy,
                                   int index) {

        // Elements are pulled until the stream ends or reports it has reached the width; the
        // builder is recycled only after build has produced the line.
        final Line.LineBuilder builder = Line.LineBuilder.obtain();
        while (!its.isAtEnd() && !its.isAt(width)) {
            builder.addElement(its.next());
        }

        final Line line = builder.build(strategy, index);
        builder.recycle();
        return line;
    }

    /**
     * Example: glue width 4, stretch 2, shrink 1: ratio 0.5 gives 5, ratio -0.5 gives 3.5, and
     * ratio 0 gives 4.
     */
    private static float computeSpacing(Line line, Glue glue) {
        final float slack = line.getRatio();
        if (slack == 0.0f) {
            return glue.getWidth();
        } else if (slack > 0.0f) {
            return glue.getWidth() + slack * glue.getStretch();
        } else {
            return glue.getWidth() + slack * glue.getShrink();
        }
    }

    /**
     * Widest line, rounded up: widths 80.2 and 95.1 give 96, and a paragraph with no lines gives
     * 0.
     */
    private static int measureWidth(Paragraph paragraph) {
        final ParagraphLayout paragraph2 = paragraph.getLayout();

        float width = 0.0f;
        for (int i = 0; i < paragraph2.getLineCount(); i++) {
            final Line line = paragraph2.getLine(i);
            width = Math.max(line.getWidth(), width);
        }
        return (int) Math.ceil(width);
    }

    /**
     * Sets only the horizontal edges. Example: centered, left padding 8, maxWidth 100, line width
     * 60 gives left 28 and right 88. Under center or right alignment, a line wider than maxWidth
     * starts left of the padding.
     */
    private static void alignLine(int textGravity, Line line, LayoutCursor lineBounds, int maxWidth, int leftPadding) {
        // 1: left, 3: center, 2: right
        if (textGravity == 1) {
            lineBounds.left = leftPadding;
        } else if (textGravity == 3) {
            lineBounds.left = leftPadding + (maxWidth - line.getWidth()) / 2.0f;
        } else if (textGravity == 2) {
            lineBounds.left = leftPadding + (maxWidth - line.getWidth());
        } else {
            throw new IllegalStateException("unknown text gravity");
        }

        lineBounds.right = lineBounds.left + line.getWidth();
    }

    protected abstract boolean breakParagraph(Paragraph paragraph, BreakStrategy strategy, int maxWidth);

    /**
     * A failed break skips alignment and returns false, so a caller can try another layouter. With
     * wrapContent the widest line replaces maxWidth, so centered and right-aligned lines align
     * within that width.
     */
    public final boolean layout(Paragraph paragraph, BreakStrategy strategy, int maxWidth, boolean wrapContent) {
        if (!breakParagraph(paragraph, strategy, maxWidth)) {
            return false;
        }
        maxWidth = wrapContent ? measureWidth(paragraph) : maxWidth;
        alignLines(paragraph, maxWidth);
        return true;
    }
}
