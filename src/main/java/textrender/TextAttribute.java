/*
 * Derives spacing metrics for text layout from a measurer's result. The measured width and height
 * become the hyphen size, the height also serves as space height, and the descent is kept as the
 * baseline value. Space width, stretch and shrink are the hyphen width scaled by ratios from the
 * feature flags. The constructor loads the values once, and loadMetrics can be called again to
 * refresh every value from another measurer.
 */
package textrender;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

import config.FeatureFlags;
import text.measure.Measurer;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class TextAttribute {
    //////////////////////////////////////////////////
    // text attributes
    //////////////////////////////////////////////////
    private float
            mHyphenWidth,
            mSpaceWidth,
            mSpaceStretch,
            mSpaceShrink,
            mHyphenHeight;

    private float spaceHeight;
    private float baseline;

    public TextAttribute(Measurer measurer) {
        loadMetrics(measurer);
    }

    public float getBaseline() {
        return baseline;
    }

    public float getHyphenHeight() {
        return mHyphenHeight;
    }

    public float getHyphenWidth() {
        return mHyphenWidth;
    }

    public float getSpaceHeight() {
        return spaceHeight;
    }

    public float getSpaceShrink() {
        return mSpaceShrink;
    }

    public float getSpaceStretch() {
        return mSpaceStretch;
    }

    public float getSpaceWidth() {
        return mSpaceWidth;
    }

    public void loadMetrics(Measurer measurer) {
        Measurer.MeasureResult measureResult = measurer.getResult();

        this.mHyphenWidth = measureResult.getWidth();
        this.mHyphenHeight = measureResult.getHeight();

        this.spaceHeight = measureResult.getHeight();
        // bottom - baseline
        this.baseline = measureResult.getDescent();

        FeatureFlags.Metrics metrics = FeatureFlags.getMetrics();
        // Only space width is rounded up: a hyphen width of 10 with a ratio of 0.33 gives 3.3,
        // stored as 4, while stretch and shrink keep their fractions.
        this.mSpaceWidth = (float) Math.ceil(mHyphenWidth * metrics.spaceWidthRatio);
        mSpaceStretch = mHyphenWidth * metrics.spaceStretchRatio;
        mSpaceShrink = mHyphenWidth * metrics.spaceShrinkRatio;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out space height and baseline.
        return "TextAttribute{" +
                "mHyphenWidth=" + mHyphenWidth +
                ", mSpaceWidth=" + mSpaceWidth +
                ", mSpaceStretch=" + mSpaceStretch +
                ", mSpaceShrink=" + mSpaceShrink +
                ", mHyphenHeight=" + mHyphenHeight +
                '}';
    }
}
