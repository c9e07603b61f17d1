/*
 * Chooses how a paragraph is broken into lines. The primary layouter is optimal or greedy,
 * depending on a feature flag read once at construction. A simple layouter serves the SIMPLE
 * strategy and also acts as a retry when the primary one fails.
 */
package app.text;

import android.util.Log;

import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.text.BreakStrategy;
import com.solvilix.lib.texas.text.Paragraph;

import config.FeatureFlags;
import linebreak.GreedyParagraphLayouter;
import linebreak.OptimalParagraphLayouter;
import simple.SimpleParagraphLayouter;

/**
 * 排版器
 */

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ParagraphTypesetter {

    private final ParagraphLayouter primaryLayouter;

    private final ParagraphLayouter fallbackLayouter;

    public ParagraphTypesetter() {
        if (FeatureFlags.isOptimalLayoutEnabled()) {
            primaryLayouter = new OptimalParagraphLayouter();
        } else {
            primaryLayouter = new GreedyParagraphLayouter();
        }
        fallbackLayouter = new SimpleParagraphLayouter();
    }

    /**
     * Other strategies try the primary layouter first; only when it returns false does the simple
     * one run on the same paragraph, and its result is returned.
     */
    private boolean typesetInternal(Paragraph paragraph, BreakStrategy strategy, int maxWidth, boolean measure) {
        if (strategy == BreakStrategy.SIMPLE) {
            return fallbackLayouter.layout(paragraph, strategy, maxWidth, measure);
        }
        final boolean result = primaryLayouter.layout(paragraph, strategy, maxWidth, measure);
        return result || fallbackLayouter.layout(paragraph, strategy, maxWidth, measure);
    }

    /**
     * Layout paragraph
     *
     * @param paragraph the paragraph to be layout
     * @param strategy  the strategy used
     * @return {@code true} on success, {@code false} otherwise
     */
    public boolean typeset(Paragraph paragraph, BreakStrategy strategy) {
        // Measure mode replaces the MAX_VALUE width with the widest line before alignment, so the
        // paragraph's width sum stays within int range.
        return typesetInternal(paragraph, strategy, Integer.MAX_VALUE, true);
    }

    public boolean typesetWithWidth(Paragraph paragraph, BreakStrategy strategy, int maxWidth) {
        // Zero or negative widths are rejected with a warning before any layouter runs, leaving
        // the paragraph untouched.
        if (maxWidth <= 0) {
            Log.w("ParagraphTypesetter", "width must be positive");
            return false;
        }
        return typesetInternal(paragraph, strategy, maxWidth, false);
    }
}
