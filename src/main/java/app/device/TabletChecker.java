/*
 * Decides once whether the device counts as a tablet and caches the answer for the process.
 * isTablet checks three things in order and stops at the first true: the configuration's screen
 * size class, a short list of model names, and the physical diagonal computed from display
 * metrics.
 */
package app.device;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

/**
 * 判断设备是否为平板
 */
public class TabletChecker {

    /**
     * 缓存判断结果
     */
    private static Boolean tabletCache;

    /**
     * 判断屏幕尺寸是否是平板
     */
    private static boolean isLargeScreen(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.
                WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // The diagonal in inches comes from pixels over dpi. For example, 1200 x 1920 px at 240
        // dpi gives 5 and 8 inches, and sqrt(25 + 64) ≈ 9.4, so the device counts as a tablet.
        double x = Math.pow(displayMetrics.widthPixels / displayMetrics.xdpi, 2);
        double y = Math.pow(displayMetrics.heightPixels / displayMetrics.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        return screenInches >= 7.0;
    }

    private static boolean isTabletModel() {
        String deviceModel = Build.MODEL;
        if (deviceModel == null) {
            return false;
        }
        Log.i("Device", "device model:" + deviceModel);
        if (deviceModel.contains("MI PAD")) {
            return true;
        }
        if (TextUtils.equals(deviceModel, "MRX-W09")) {
            return true;
        }

        return false;
    }

    public static boolean isTablet(Context context) {
        if (tabletCache == null) {
            // The masked size class counts as a tablet at LARGE or above, so XLARGE passes too.
            tabletCache = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE)
                    || isTabletModel()
                    || isLargeScreen(context);
        }
        return tabletCache;
    }

}
