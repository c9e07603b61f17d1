/*
 * Builds a name string by reflection: first an OS brand from a vendor build class, then a version
 * from a system property.
 */
package osinfo;

import androidx.annotation.NonNull;

/** Whether the device runs HarmonyOS, read from Huawei's build class and the system properties. */
public final class HarmonyUtil {

    private HarmonyUtil() {
    }

    /** "HarmonyOS" and its version on a HarmonyOS device; empty on any other system. */
    @NonNull
    public static String getHarmonyOSName() {
        try {
            Class<?> buildEx = Class.forName("com.huawei.system.BuildEx");
            Object brand = buildEx.getMethod("getOsBrand").invoke(null);
            // String.valueOf turns a null brand into "null", which fails the match and returns
            // empty.
            if (!"harmony".equalsIgnoreCase(String.valueOf(brand))) {
                return "";
            }
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Object version = properties.getMethod("get", String.class, String.class)
                    .invoke(null, "hw_sc.build.platform.version", "");
            // When the version property is empty, trim drops the trailing space and leaves the
            // bare name.
            return ("HarmonyOS " + version).trim();
        } catch (Throwable e) {
            // Catching Throwable covers the missing vendor class or method on other devices, and
            // that reads as not this system.
            return "";
        }
    }
}
