/*
 * Matches every ABI the device reports against the five known ones and returns true at the first
 * match.
 */
package com.solvilix.base;

import android.os.Build;

/**
 * Whether this device can run the app: its native speech libraries are built for ARM and x86.
 */
public final class DeviceChecker {

    private static final String[] ABIS = {"arm64-v8a", "armeabi-v7a", "armeabi", "x86_64", "x86"};

    public static boolean isSupported() {
        // With no ABI list to check, the device is treated as supported rather than blocked.
        if (Build.SUPPORTED_ABIS == null || Build.SUPPORTED_ABIS.length == 0) {
            return true;
        }
        for (String abi : Build.SUPPORTED_ABIS) {
            for (String known : ABIS) {
                if (known.equals(abi)) {
                    return true;
                }
            }
        }
        return false;
    }
}
