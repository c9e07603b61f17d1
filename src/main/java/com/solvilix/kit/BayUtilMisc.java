package com.solvilix.kit;

import android.content.Context;

import androidx.annotation.Nullable;

import deviceid.DeviceIdHelper;

public class BayUtilMisc {

    @Nullable
    public static String getOaid(Context ctx) {
        // May return null, as the annotation says.
        return DeviceIdHelper.getOaid(ctx);
    }

    private static native String getAbiNative();
}
