/*
 * Decides whether the device should be treated as a tablet by combining three tests: the
 * configuration's screen-size class, a check of the build model string against two hard-coded
 * names, and a physical screen diagonal computed from display metrics.
 */
package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

public class DeviceUtils {

    /**
     * Computes the diagonal in inches from pixel counts and per-axis density. For example, 1080 by
     * 1920 pixels at 480 dpi on both axes gives 2.25 and 4.0 inches, so sqrt(21.0625) is about
     * 4.59.
     */
    public static double getScreenInches(Context context) {
        final Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        final DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        return Math.sqrt(x + y);
    }

    private static boolean isLargeScreen(Context context) {
        return getScreenInches(context) >= 7.0;
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE || isKnownTabletModel() || isLargeScreen(context);
    }

    private static boolean isKnownTabletModel() {
        String buildModel = Build.MODEL;
        if (buildModel == null) {
            return false;
        }
        Log.i("Device", "device model:" + buildModel);
        if (buildModel.contains("MI PAD")) {
            return true;
        }

        if (TextUtils.equals(buildModel, "MRX-W09")) {
            return true;
        }
        return false;
    }


}
