// Stand-in for the Shanyan one-key-login SDK's device info reader (not served by any registry): reads
// the package, its signing certificate's MD5 and the Build fields.
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.security.MessageDigest;

/**
 * Returns the package name, the MD5 hex of the first signing certificate (empty on any failure),
 * Build fields and a fixed OS name.
 */
public class DeviceInfoProvider {
    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    public String getPackageName(Context context) {
        return context.getPackageName();
    }

    public String getPackageSign(Context context) {
        try {
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(cert)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getOsVersion() {
        return Build.DISPLAY;
    }

    public String getOsName() {
        return "ANDROID";
    }
}
