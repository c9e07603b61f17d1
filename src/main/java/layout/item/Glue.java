/*
 * Glue is a flexible gap between layout items: it has a natural width plus amounts it may shrink
 * or stretch. measure fills these from the text attribute's space metrics, choosing which ones by
 * the bit flags set at creation. The two shared constants override the getters with fixed values,
 * so what measure writes to their fields never shows through.
 */
package layout.item;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

import androidx.annotation.RestrictTo;

import text.measure.Measurer;
import textrender.TextAttribute;

@RestrictTo({LIBRARY})
public class Glue implements Measurable {

    // Reports zero width and shrink with a stretch of 1000, whatever measure stores in the fields.
    public static final Glue TERMINAL_GLUE = new Glue() {
        @Override
        public float getShrink() {
            return 0;
        }

        @Override
        public float getStretch() {
            return 1000.0F;
        }

        @Override
        public float getWidth() {
            return 0;
        }

        @Override
        public String toString() {
            return "TERMINAL_GLUE";
        }
    };

    // Reports zero width, shrink and stretch; Penalty.ADVICE_BREAK refers to this same instance.
    public static final Glue ADVICE_BREAK = new Glue() {
        @Override
        public float getShrink() {
            return 0;
        }

        @Override
        public float getStretch() {
            return 0;
        }

        @Override
        public float getWidth() {
            return 0;
        }

        @Override
        public String toString() {
            return "ADVICE_BRK";
        }
    };

    protected float stretch;
    protected float shrink;
    protected float width;
    protected int flags;

    protected Glue() {
    }

    public static Glue createDefault() {
        // 0b111 turns on width, shrink and stretch together, and bit 0b1000 is clear, so the space
        // metrics are used unscaled.
        return withFlags(0b111);
    }

    public static Glue withFlags(int flags) {
        Glue result = new Glue();
        result.flags = flags;
        return result;
    }

    public float getShrink() {
        return shrink;
    }

    public float getStretch() {
        return stretch;
    }

    public float getWidth() {
        return width;
    }

    @Override
    public void measure(Measurer measurer, TextAttribute attribute) {
        // Bit 0b1000 multiplies each enabled metric by four. For example, flags 0b1001 with a
        // space width of 5 give a width of 20, while shrink and stretch keep their current values,
        // which are 0 on a new glue.
        boolean alignTab = (flags & 0b1000) != 0;
        int fold = alignTab ? 4 : 1;
        if ((flags & 0b001) != 0) {
            width = fold * attribute.getSpaceWidth();
        }
        if ((flags & 0b010) != 0) {
            shrink = fold * attribute.getSpaceShrink();
        }
        if ((flags & 0b100) != 0) {
            stretch = fold * attribute.getSpaceStretch();
        }
    }

    @Override
    public String toString() {
        return "Glue{" +
                "mStretch=" + stretch +
                ", mShrink=" + shrink +
                ", mWidth=" + width +
                '}';
    }
}
