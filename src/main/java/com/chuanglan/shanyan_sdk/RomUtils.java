/*
 * Works out the device's ROM family by reading vendor system properties with the getprop command,
 * and caches the type and version in two static fields. isRomType fills both fields on its first
 * call. It checks the properties in a fixed order and takes the first non-empty one. When none is
 * set, it falls back to the OS version and name from DeviceInfoProvider. getRomVersion starts that
 * detection with an empty hint when no version is cached yet.
 */
package com.chuanglan.shanyan_sdk;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RomUtils {

    private static String romType, romVersion;

    /**
     * @param hint 需要判断的类型
     * @return 返回值是否是需要的类型
     */
    public static boolean isRomType(String hint) {
        // Once a type is cached, later calls only compare it with the hint and read no properties.
        if (null != romType) {
            return romType.equals(hint);
        }
        // Each condition also stores the value it read, so romVersion keeps the first non-empty
        // property, or the OS version when all of them are empty.
        if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.miui.ui.version.name"))) {
            romType = "MIUI";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.emui"))) {
            romType = "EMUI";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.build.version.opporom"))) {
            romType = "OPPO";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.vivo.os.version"))) {
            romType = "VIVO";
        } else if (!TextUtils.isEmpty(romVersion = getSystemProperty("ro.smartisan.version"))) {
            romType = "SMARTISAN";
        } else {
            romVersion = DeviceInfoProvider.getInstance().getOsVersion();
            // A case-insensitive match means a version such as "Flyme 8.0" is classed as FLYME.
            if (romVersion.toUpperCase().contains("FLYME")) {
                romType = "FLYME";
            } else {
                romType = DeviceInfoProvider.getInstance().getOsName();
            }
        }
        return romType.equals(hint);
    }

    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        InputStream ins = null;
        InputStreamReader inputStreamReader = null;
        try {
            // Only the first line of getprop's output is read, and any failure, such as the
            // command not running, returns null.
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            ins = p.getInputStream();
            inputStreamReader = new InputStreamReader(ins);
            input = new BufferedReader(inputStreamReader, 1024);
            line = input.readLine();
        } catch (Throwable ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (inputStreamReader != null) {
                try {
                    inputStreamReader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (ins != null) {
                try {
                    ins.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }

    public static String getRomVersion() {
        // 获取rom类型的同时也会获取版本号
        if (null == romVersion){
            // This call is made only to fill romVersion, and its boolean result is ignored.
            RomUtils.isRomType("");
        }
        // When TextChecker reports the detected version as empty, the OS version is used and
        // cached instead.
        if(TextChecker.isEmpty(romVersion)){
            romVersion = DeviceInfoProvider.getInstance().getOsVersion();
        }
        return romVersion;
    }
}
