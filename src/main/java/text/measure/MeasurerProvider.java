/*
 * Creates a Measurer bound to a given text source.
 */
package text.measure;

import androidx.annotation.RestrictTo;

import textcore.TextSource;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface MeasurerProvider {

    Measurer createMeasurer(TextSource textSource);

}
