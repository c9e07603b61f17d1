/*
 * Decides, from the Android version and the phone maker, how the app must go about putting a
 * widget or shortcut on the home screen.
 */
package device;

import android.os.Build;

import util.DeviceVendor;

/**
 * What the phone maker's system asks of an app that puts a widget on the home screen.
 */
public final class DeviceRom {

    private DeviceRom() {
    }

    /** Systems where the app cannot ask to pin a widget (before Android 8, vivo's launcher): the user is shown how. */
    public static boolean isWidgetGuideRequired() {
        // True below API 26 on any phone, and on vivo at any version.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || DeviceVendor.isVivo();
    }

    /** Systems whose launcher keeps its own permission for adding to the home screen. */
    public static boolean isShortcutPermissionRequired() {
        // Depends only on the maker, not on the Android version.
        return DeviceVendor.isHuawei() || DeviceVendor.isXiaomi() || DeviceVendor.isOppo();
    }
}
