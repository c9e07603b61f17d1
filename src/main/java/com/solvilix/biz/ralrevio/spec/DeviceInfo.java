/*
 * Captures the device description sent with the patch check: the given uid as the id, the display
 * size in pixels, the SDK level, the maker and the model.
 */
package com.solvilix.biz.ralrevio.spec;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import androidx.annotation.Keep;
import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@Keep
public class DeviceInfo {
    public final String id;
    public final int screenWidth;
    public final int screenHeight;
    /**
     * These are constant values; they are not detected from the device.
     */
    public final String arch = "armeabi-v7a,arm64-v8a";
    public final boolean root = false;

    public final int os;
    public final String manufacturer;
    public final String model;

    public DeviceInfo(Context appCtx, String uid) {
        this.id = uid;
        DisplayMetrics dm = appCtx.getResources().getDisplayMetrics();
        // Taken from the current display metrics, so width and height follow the screen
        // orientation at the time of construction.
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;

        os = Build.VERSION.SDK_INT;
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
    }
}
