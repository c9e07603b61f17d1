/*
 * SymbolGlue is glue whose size follows a BreakMarker: its width equals the marker's width, it can
 * shrink by 70% of that width, and it never stretches. measure is overridden, so the flag logic in
 * Glue never runs; it measures the marker first and then recomputes. Example: a marker 10 wide
 * gives width 10 and shrink 7.
 */
package layout.item;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

import androidx.annotation.RestrictTo;

import text.measure.Measurer;
import textrender.TextAttribute;

/**
 * 符号Glue
 */
@RestrictTo({LIBRARY})
public class SymbolGlue extends Glue {

    private BreakMarker symbol;

    private SymbolGlue() {
    }

    public static SymbolGlue create(BreakMarker symbol) {
        SymbolGlue glue = new SymbolGlue();
        glue.symbol = symbol;
        glue.width = symbol.getWidth();
        glue.shrink = glue.width * 0.7f;
        glue.stretch = 0;
        // Flags are cleared, since size comes from the marker and not from the space metrics.
        glue.flags = 0;
        return glue;
    }

    @Override
    public void measure(Measurer measurer, TextAttribute attribute) {
        symbol.measure(measurer, attribute);
        width = symbol.getWidth();
        shrink = width * 0.7f;
        stretch = 0;
    }

    @Override
    public String toString() {
        return "SymbolGlue{" +
                "mStretch=" + stretch +
                ", mShrink=" + shrink +
                ", mWidth=" + width +
                '}';
    }
}
