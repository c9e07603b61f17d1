/*
 * Measures text runs with an Android Paint that a per-instance layout cache configures, optionally
 * through an element style. Construction and setup measure a single dash with font metrics forced,
 * and store that height and descent in the held result. Later measure calls reuse that height and
 * descent unless the cache reports it needs font metrics. Widths come from Paint.getRunAdvance,
 * applied to chars copied into a buffer borrowed from a static pool.
 */
package text.measure;

import android.graphics.Paint;

import androidx.annotation.RestrictTo;

import com.solvilix.lib.texas.utils.TexasUtils;

import buffer.CharBufferPool;
import textcore.TextSource;
import textlayout.TextLayoutCache;
import textrender.ElementStyle;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TextMeasurer implements Measurer {

    private final TextLayoutCache textLayoutCache = new TextLayoutCache();

    private final Paint.FontMetrics fontMetrics = new Paint.FontMetrics();

    private final MeasureResult result = new MeasureResult();

    /**
     * Static, so every measurer instance shares this buffer pool.
     */
    private static final CharBufferPool segmenter = new CharBufferPool();

    private TextSource textSource;

    public TextMeasurer(TextSource textSource) {
        setup(textSource);
    }

    private void measureRun(CharSequence c, int start, int end, ElementStyle style, Object styleData,
                            MeasureResult out, boolean requestedFontMetrics) {

        textLayoutCache.setTextSource(textSource);

        // With no style, the paint keeps whatever state the cache has for the current text source.
        if (style != null) {
            style.apply(textLayoutCache, styleData);
        }

        final Paint paint = textLayoutCache.getPaint();

        // Assumes end is not before start; sz is the run length passed to the pool and to
        // getRunAdvance.
        int sz = end - start;

        char[] buffer = segmenter.obtain(sz);

        TexasUtils.getChars(c, start, end, buffer, 0);

        // Left-to-right advance of the whole run, with the offset at its end; for example, chars 2
        // to 7 copy 5 chars and measure all 5.
        final float width = paint.getRunAdvance(buffer, 0, sz, 0, sz, false, sz);

        segmenter.release(buffer);

        // Defaults come from the reference result filled by setup, not from out.
        float height = result.getHeight();

        float descent = result.getDescent();

        if (textLayoutCache.needsFontMetrics() || requestedFontMetrics) {
            paint.getFontMetrics(fontMetrics);
            // Height is the line box rounded up; for example, ascent -9.2, descent 2.3 and leading
            // 0 give ceil(11.5) = 12.
            height = (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent + fontMetrics.leading);
            descent = (float) Math.ceil(fontMetrics.descent);
        }

        out.set(width, height, descent);

    }

    @Override
    public void measure(CharSequence c, int start, int end, ElementStyle style, Object styleData, MeasureResult out) {
        measureRun(c, start, end, style, styleData, out, false);
    }

    @Override
    public MeasureResult getResult() {
        return result;
    }

    public void setup(TextSource input) {
        textSource = input;
        // Re-measures the reference dash with no style, so getResult reflects the new source's
        // plain paint.
        measureRun("-", 0, 1, null, null, result, true);
    }

}
