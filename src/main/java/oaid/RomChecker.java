/*
 * Each check is a static test against the build's maker and brand strings, a system property read
 * by reflection, or an installed package. Nothing is cached, so every call reads again. Names are
 * compared ignoring case, and a property counts only when it has a non-empty value.
 */
package oaid;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

/**
 * Tells which phone maker's system this is, from the build's maker and brand names and the makers'
 * own system properties, so the right OAID service is asked.
 */
public final class RomChecker {

    private RomChecker() {
    }

    private static boolean is(String name) {
        // Either field may match, so a phone whose maker and brand differ passes the test for both
        // names.
        return name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND);
    }

    private static boolean hasProperty(String key) {
        try {
            // SystemProperties is hidden from the public SDK and is reached by reflection; get
            // returns an empty string for an unset key, and that counts as absent.
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, key);
            return !TextUtils.isEmpty((String) value);
        } catch (Throwable e) {
            // Catching Throwable also covers a missing class or blocked reflection, and both read
            // as absent.
            return false;
        }
    }

    public static boolean isHuaweiDevice() {
        return is("HUAWEI");
    }

    public static boolean isHuaweiHmsDevice() {
        return hasProperty("ro.build.version.emui");
    }

    public static boolean isHonorDevice() {
        return is("HONOR");
    }

    public static boolean isHonorHmsDevice() {
        // This test needs both the brand and the property, unlike isHonorDevice, which needs only
        // the brand.
        return is("HONOR") && hasProperty("ro.build.version.magic");
    }

    public static boolean isMotoDeviceA() {
        return "motorola".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isMotoDeviceB() {
        return "motorola".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isMotoDeviceC() {
        return "moto".equalsIgnoreCase(Build.BRAND);
    }

    public static boolean isOppoAltDevice() {
        return hasProperty("ro.build.version.oplusrom");
    }

    public static boolean isOppoDeviceA() {
        return is("OPPO") || is("REALME");
    }

    public static boolean isOppoDeviceB() {
        return is("ONEPLUS") || hasProperty("ro.build.version.opporom");
    }

    public static boolean isVivoDevice() {
        return is("VIVO") || hasProperty("ro.vivo.os.version");
    }

    public static boolean isSamsungDevice() {
        return is("SAMSUNG");
    }

    public static boolean isMeizuDevice() {
        // Build.DISPLAY is upper-cased so the marker is found whatever its case; toUpperCase uses
        // the default locale.
        return is("MEIZU") || (Build.DISPLAY != null && Build.DISPLAY.toUpperCase().contains("FLYME"));
    }

    public static boolean isAsusDevice() {
        return is("ASUS");
    }

    public static boolean isLenovoDeviceA() {
        return is("LENOVO");
    }

    public static boolean isLenovoDeviceB() {
        return is("ZUK") || hasProperty("ro.zui.version");
    }

    public static boolean isZteDevice() {
        return is("ZTE") || is("NUBIA");
    }

    public static boolean isCoolpadDevice(Context context) {
        if (is("COOLPAD")) {
            return true;
        }
        try {
            // A package that is found counts as a match; getPackageInfo throws
            // NameNotFoundException when the package is absent, so any exception gives false.
            context.getPackageManager().getPackageInfo("com.coolpad.deviceidsupport", 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
