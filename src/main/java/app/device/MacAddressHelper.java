/*
 * Finds a MAC address string once and caches it for the process. It starts from the Wi-Fi
 * connection info, then, if the INTERNET permission is held, replaces that value with the hardware
 * address of the interface named wlan0. The lookup runs under the class lock, and any non-null
 * result is returned by later calls, even an empty string.
 */
package app.device;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 获取设备MAC地址
 */
public class MacAddressHelper {

    private static String macCache;

    public static synchronized String getMacAddress(Context context) {
        if(macCache != null){
            return macCache;
        }
        Application application = (Application) context.getApplicationContext();
        WifiInfo wifiInfo = getWifiInfo(application);
        // This is the value kept when the interface scan is skipped, finds no wlan0 or fails; a
        // missing WifiManager gives an empty string.
        String defMACAddress = (wifiInfo == null ? "" : wifiInfo.getMacAddress());

        if (application.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED) {
            try {
                List<NetworkInterface> all = Collections
                        .list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all) {
                    if (!nif.getName().equalsIgnoreCase("wlan0")) {
                        continue;
                    }
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        // A wlan0 with no hardware address clears the value rather than keeping
                        // the Wi-Fi one.
                        defMACAddress = "";
                    } else {
                        StringBuilder res1 = new StringBuilder();
                        for (byte b : macBytes) {
                            // Each byte becomes two uppercase hex digits plus a colon: bytes 0x0A,
                            // 0x1B give 0A:1B:, and the trailing colon is dropped below, leaving
                            // 0A:1B.
                            res1.append(String.format("%02X:", b));
                        }
                        if (res1.length() > 0) {
                            res1.deleteCharAt(res1.length() - 1);
                        }
                        defMACAddress = res1.toString();
                    }
                }
            } catch (Exception e) {
            }
        }
        macCache = defMACAddress;
        return defMACAddress;
    }

    private static WifiInfo getWifiInfo(Application application) {
        WifiManager wifiManager = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            return wifiManager.getConnectionInfo();
        }
        return null;
    }
}
