/*
 * pxToDp divides by the display density without rounding; example: 30 px at density 3.0 gives 10
 * dp.
 */
package util;

import android.content.Context;

/** Screen length conversions (ui.scale.ScreenScaler). */
public final class DensityUtils {

    private DensityUtils() {
    }

    /** A length in pixels as density-independent pixels on this screen. */
    public static float pxToDp(Context context, int px) {
        return px / context.getResources().getDisplayMetrics().density;
    }
}
