package cookies;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts density-independent sizes to pixels with the context's display metrics.
 */
public class ScreenUtils {

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
