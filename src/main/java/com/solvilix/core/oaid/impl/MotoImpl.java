/*
 * Uses the same package, component, token and call code as LenovoImpl, kept as its own class;
 * isSupported checks that same package.
 */
package com.solvilix.core.oaid.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

/**
 * Motorola phones carry Lenovo's (ZUI) device ID service: getOAID is call 1.
 */
class MotoImpl extends BinderOaidImpl {

    MotoImpl(Context context) {
        super(context, "com.zui.deviceidservice");
    }

    @Override
    Intent serviceIntent() {
        return new Intent().setComponent(new ComponentName("com.zui.deviceidservice", "com.zui.deviceidservice.DeviceidService"));
    }

    @Override
    int writeCall(Parcel data) {
        data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
        return 1;
    }
}
