/*
 * Converts dp to pixels and reads the status bar height and the display size from a context's
 * resources.
 */
package screen;

import android.content.Context;
import android.util.TypedValue;

/**
 * Screen measures read from the system resources.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** Density-independent pixels to pixels with the context's display metrics. */
    public static int dpToPx(Context context, float dp) {
        // applyDimension multiplies by the density, and rounding gives the nearest pixel: 10dp at
        // density 2.625 is 26.25, rounded to 26.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** The status bar height in pixels, 0 where the system names none. */
    public static int getStatusBarHeight(Context context) {
        // Resolves the platform dimension by its name at run time; getDimensionPixelSize then
        // turns it into whole pixels for this device.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The display's width in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The display's height in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
