package text.measure;

import androidx.annotation.RestrictTo;

import textcore.TextSource;

@RestrictTo
public interface MeasurerProvider {

    Measurer createMeasurer(TextSource textSource);

}
