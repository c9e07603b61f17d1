package screen;

import android.content.Context;

/**
 * Screen measures read from the system resources.
 */
public final class ScreenUtils {

    private ScreenUtils() {
    }

    /** The status bar height in pixels, 0 where the system names none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
