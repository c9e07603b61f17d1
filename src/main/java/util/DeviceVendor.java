/*
 * Each check passes its own list of names to is, which matches any of them case-insensitively
 * against both Build.MANUFACTURER and Build.BRAND, so a phone sold under a second brand in a list
 * counts as that check's maker.
 */
package util;

import android.os.Build;

/**
 * Which phone maker's system this is, from the build's maker and brand names.
 */
public final class DeviceVendor {

    private DeviceVendor() {
    }

    private static boolean is(String... names) {
        for (String name : names) {
            // A null MANUFACTURER or BRAND just fails equalsIgnoreCase; the names are literals and
            // never null.
            if (name.equalsIgnoreCase(Build.MANUFACTURER) || name.equalsIgnoreCase(Build.BRAND)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isXiaomi() {
        return is("Xiaomi", "Redmi");
    }

    public static boolean isOppo() {
        return is("OPPO", "realme", "OnePlus");
    }

    public static boolean isVivo() {
        return is("vivo", "iQOO");
    }

    public static boolean isHuawei() {
        return is("HUAWEI", "HONOR");
    }

    public static boolean isMeizu() {
        return is("Meizu");
    }

    public static boolean isSamsung() {
        return is("samsung");
    }
}
