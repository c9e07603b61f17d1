/*
 * Defines how a character range is measured under an element style, and a pooled holder for width,
 * height and descent. Callers obtain a MeasureResult, pass it to measure to be filled, then
 * recycle it back to a shared pool.
 */
package text.measure;

import androidx.annotation.RestrictTo;

import util.ObjectPool;
import util.Recyclable;
import textrender.ElementStyle;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface Measurer {

    MeasureResult getResult();

    /**
     * Writes into out instead of returning a new object, so callers can reuse pooled results.
     */
    void measure(CharSequence c, int start, int end, ElementStyle style, Object styleData, MeasureResult out);

    @RestrictTo(RestrictTo.Scope.LIBRARY)
    class MeasureResult extends Recyclable {

        private static final ObjectPool<MeasureResult> POOL = new ObjectPool<>(16);

        private float width, height, descent;

        MeasureResult() {
        }

        /**
         * Reuses a pooled instance when acquire returns one and otherwise allocates; prepare runs
         * in both cases before the result is handed out.
         */
        public static MeasureResult obtain() {
            MeasureResult result = POOL.acquire();

            if (result == null) {
                result = new MeasureResult();
            }

            result.prepare();

            return result;
        }

        @Override
        public void recycle() {
            // Zeroes all three values before pooling, so a later obtain never sees stale
            // measurements.
            width = height = descent = 0;
            POOL.release(this);
        }

        public float getDescent() {
            return descent;
        }

        public float getHeight() {
            return height;
        }

        public float getWidth() {
            return width;
        }

        public void set(float width, float height, float descent) {
            this.width = width;
            this.height = height;
            this.descent = descent;
        }
    }

}
