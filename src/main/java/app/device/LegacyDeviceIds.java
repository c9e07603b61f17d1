/*
 * Deprecated accessor that returns OaidSdk.getOaid(), which may be null.
 */
package app.device;

import androidx.annotation.Nullable;

import app.oaid.OaidSdk;

/**
 * 旧版设备标识
 */
@Deprecated
public final class LegacyDeviceIds {

    @Deprecated
    @Nullable
    public static String getLegacyId() {
        return OaidSdk.getOaid();
    }

}
