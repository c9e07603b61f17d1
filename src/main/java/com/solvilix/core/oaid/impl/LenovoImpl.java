/*
 * Binds by explicit component and writes only the interface token, with no arguments;
 * BinderOaidImpl binds, makes the transaction and reads the reply.
 */
package com.solvilix.core.oaid.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

/**
 * Lenovo's (ZUI) device ID service: getOAID is call 1.
 */
class LenovoImpl extends BinderOaidImpl {

    LenovoImpl(Context context) {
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
