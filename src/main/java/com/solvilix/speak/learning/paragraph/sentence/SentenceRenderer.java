/*
 * Base decoration that merges the segment-by-segment draw calls of one block into a single pair of
 * start and end bounds, then paints the block once. Each draw call either reseeds the collected
 * cursors from the current ones or extends them with the current segment. When the layout reports
 * canBreak(true), the subclass's renderSentence receives the merged bounds. Subclasses supply
 * isRenderEnabled to switch all of this off and renderSentence to do the painting.
 */
package com.solvilix.speak.learning.paragraph.sentence;

import com.solvilix.lib.texas.renderer.RendererContext;

import util.LayoutCursor;

import layout.item.LayoutItem;

import draw.BasePracticeFragment;
import draw.PlaybackTicker;

import textrender.Decoration;

public abstract class SentenceRenderer extends Decoration {

    protected abstract boolean isRenderEnabled();

    protected abstract void renderSentence(
            PlaybackTicker ticker,
            BasePracticeFragment fragment,
            LayoutCursor start, LayoutCursor end,
            RendererContext context);

    private final LayoutCursor startBounds = new LayoutCursor();

    private final LayoutCursor endBounds = new LayoutCursor();

    /**
     * Set once a block has been painted, so the next draw starts a new block instead of extending
     * the finished one.
     */
    private boolean needsReset = false;

    private void renderCurrent(PlaybackTicker ticker, BasePracticeFragment fragment, RendererContext context) {
        renderSentence(ticker, fragment, startBounds, endBounds, context);
    }

    @Override
    public void draw(
            PlaybackTicker ticker,
            BasePracticeFragment fragment,
            LayoutCursor start, LayoutCursor end,
            RendererContext context) {

        // When rendering is disabled nothing is collected and needsReset keeps its value.
        if (!isRenderEnabled()) {
            return;
        }

        // The item being drawn; it is only read through canBreak.
        LayoutItem layout = context.getLayout();

        if (layout.canBreak(false) || needsReset) {
            startBounds.set(start);
            endBounds.set(end);

            needsReset = false;
        }

        // extend the collected bounds with the current segment
        startBounds.right = start.right;
        endBounds.right = end.right;

        // Top and bottom only grow: segments with tops 10 then 12 and bottoms 30 then 34 leave top
        // 10 and bottom 34.
        startBounds.top = Math.min(startBounds.top, start.top);
        startBounds.bottom = Math.max(startBounds.bottom, start.bottom);

        endBounds.top = Math.min(endBounds.top, end.top);
        endBounds.bottom = Math.max(endBounds.bottom, end.bottom);

        // paint block
        if (layout.canBreak(true)) {
            renderCurrent(ticker, fragment, context);
            needsReset = true;
        }
    }
}
