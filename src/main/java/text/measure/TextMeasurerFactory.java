/*
 * Singleton provider that hands out a fresh TextMeasurer for each text source. The holder class
 * creates the single instance lazily, on the first getInstance call.
 */
package text.measure;

import androidx.annotation.RestrictTo;

import textcore.TextSource;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TextMeasurerFactory implements MeasurerProvider {

    public static TextMeasurerFactory getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public Measurer createMeasurer(TextSource textSource) {
        return new TextMeasurer(textSource);
    }

    private static class Holder {
        private static final TextMeasurerFactory INSTANCE = new TextMeasurerFactory();
    }

}
