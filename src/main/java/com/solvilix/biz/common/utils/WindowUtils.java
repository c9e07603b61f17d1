/*
 * Reads the navigation bar insets of the activity's decor view, giving the bar's thickness on
 * whichever edge it sits.
 */
package com.solvilix.biz.common.utils;

import android.app.Activity;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * The navigation bar as the activity's window sees it.
 */
public final class WindowUtils {

    private WindowUtils() {
    }

    /** The bar's thickness in pixels where it lies over the window (bottom or side), else 0. */
    public static int getNavigationBarSize(Activity activity) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        // Before the decor view is attached there are no insets, so 0 is returned.
        if (insets == null) {
            return 0;
        }
        androidx.core.graphics.Insets bar = insets.getInsets(WindowInsetsCompat.Type.navigationBars());
        // The largest side wins; e.g. a 48px bar on the right in landscape gives 48.
        return Math.max(bar.bottom, Math.max(bar.left, bar.right));
    }

    public static boolean hasNavigationBarInWindow(Activity activity) {
        return getNavigationBarSize(activity) > 0;
    }
}
