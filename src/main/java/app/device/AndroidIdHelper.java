/*
 * Reads the ANDROID_ID setting once and caches it in a static field; a null result isn't cached,
 * so later calls query again.
 */
package app.device;

import android.content.Context;
import android.provider.Settings;

/**
 * Android_id 辅助类
 */
public class AndroidIdHelper {

    private static String androidId;

    public static synchronized String getAndroidId(Context context) {
        if (androidId == null) {
            androidId = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

}
