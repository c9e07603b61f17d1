// Stand-in for the Sensors Analytics SDK (not served by any registry): reads a system property, as the SDK's
// ROM check does.
package com.sensorsdata.analytics.android.sdk.advert.oaid;

import java.lang.reflect.Method;

public class OAIDRom {
    public static String sysProperty(String key, String defaultValue) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class, String.class);
            return (String) get.invoke(null, key, defaultValue);
        } catch (Exception e) {
            return defaultValue;
        }
    }
}
