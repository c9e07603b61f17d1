/*
 * Penalty marks a possible or forced line break and carries a penalty value. A forced penalty may
 * also carry hyphen text and a style, and measure puts the hyphen's width and height into width
 * and stretch. FORCE_BREAK and FORBIDDEN_BREAK override their getters with fixed values, while
 * ADVICE_BREAK is an alias for Glue.ADVICE_BREAK and not a Penalty. Instances are created only
 * through the static factories, since the constructor is private.
 */
package layout.item;

import static androidx.annotation.RestrictTo.Scope.LIBRARY;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import text.measure.Measurer;
import text.measure.Measurer.MeasureResult;
import textrender.ElementStyle;
import textrender.TextAttribute;

/**
 * 此类的对象标志着可以在此断行，{@link Penalty#getPenalty()}表示惩罚值，
 * {@link Penalty#getWidth()}表示宽度。
 */
@RestrictTo({LIBRARY})
public class Penalty implements Measurable {

    /**
     * 强制断点，惩罚值为-1000。
     */
    public static final Penalty FORCE_BREAK = new Penalty() {
        @Override
        public float getStretch() {
            return 0;
        }

        @Override
        public float getPenalty() {
            return -1000.0F;
        }

        @Override
        public float getWidth() {
            return 0;
        }

        @Override
        public boolean isForced() {
            return true;
        }

        @Override
        public String toString() {
            return "FORCE_BRK";
        }
    };
    // Typed as Measurable because it is a Glue, so an instanceof Penalty check does not match it.
    public static final Measurable ADVICE_BREAK = Glue.ADVICE_BREAK;
    /**
     * 禁止断点，惩罚值为1000。
     */
    public static final Penalty FORBIDDEN_BREAK = new Penalty() {
        @Override
        public float getStretch() {
            return 0;
        }

        @Override
        public float getPenalty() {
            return 1000.0F;
        }

        @Override
        public float getWidth() {
            return 0;
        }

        @Override
        public boolean isForced() {
            return false;
        }

        @Override
        public String toString() {
            return "FORBIDDEN_BRK";
        }
    };
    private boolean forced;
    private float penalty;
    private float width;
    // measure stores the hyphen's height here.
    private float stretch;
    private Object hyphenText;
    private ElementStyle hyphenStyle;

    private Penalty() {
    }

    public static Penalty createForced(float p, Object text, ElementStyle style) {
        return create(p, true, text, style);
    }

    @NonNull
    public static Penalty create(float penalty, boolean force, Object text, ElementStyle style) {
        // The text and style are used only when force is true; measure ignores them otherwise.
        Penalty p = new Penalty();
        p.forced = force;
        p.penalty = penalty;
        p.hyphenText = text;
        p.hyphenStyle = style;
        return p;
    }

    /**
     * 创建一个非强制的断点。
     *
     * @param p 断点惩罚
     */
    public static Penalty createOptional(float p) {
        // Optional penalties carry no hyphen, and measure gives them zero width and stretch.
        return create(p, false, null, null);
    }

    public float getStretch() {
        return stretch;
    }

    public float getPenalty() {
        return penalty;
    }

    public float getWidth() {
        return width;
    }

    public boolean isForced() {
        return forced;
    }

    @Override
    public void measure(Measurer measurer, TextAttribute attribute) {
        if (!forced) {
            stretch = 0;
            width = 0;
            return;
        }
        // Without a style, the hyphen size comes from the attribute's hyphen width and height.
        // With a style, "-" is measured using that style and the stored text.
        if (hyphenStyle == null) {
            width = attribute.getHyphenWidth();
            stretch = attribute.getHyphenHeight();
            return;
        }
        // The result comes from a pool, and width and height are read before it is recycled.
        MeasureResult result = MeasureResult.obtain();
        measurer.measure("-", 0, 1, hyphenStyle, hyphenText, result);
        width = result.getWidth();
        stretch = result.getHeight();
        result.recycle();
    }

    @Override
    public String toString() {
        return "Penalty{" +
                "mFlag=" + forced +
                ", mPenalty=" + penalty +
                ", mWidth=" + width +
                '}';
    }
}
