/*
 * Returns the phone's IMEI on API 26 and above, or the device ID below that. Each value is cached
 * in its own static field once a non-null value is read.
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.Nullable;

/**
 * 获取手机IMEI号码的辅助类
 */

public class PhoneIdHelper {

    private static String deviceId;

    private static String imei;

    @Nullable
    @SuppressLint("MissingPermission")
    public static synchronized String getPhoneId(Context context) {
        // Any exception from the lookup, including one caused by a missing TelephonyManager,
        // yields null and leaves both caches unchanged.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(imei == null){
                    imei = tm.getImei();
                }
                return imei;
            }
            if(deviceId == null){
                deviceId = tm.getDeviceId();
            }
            return deviceId;
        } catch (Exception e) {
            return null;
        }
    }

}
