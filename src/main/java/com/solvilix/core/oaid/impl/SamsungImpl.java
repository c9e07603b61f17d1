/*
 * Binds the service by explicit component and writes only the interface token; BinderOaidImpl
 * waits for the binder, reads the reply's string and unbinds.
 */
package com.solvilix.core.oaid.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

/**
 * Samsung's device ID service: getOAID is call 1.
 */
class SamsungImpl extends BinderOaidImpl {

    SamsungImpl(Context context) {
        super(context, "com.samsung.android.deviceidservice");
    }

    @Override
    Intent serviceIntent() {
        return new Intent().setComponent(new ComponentName("com.samsung.android.deviceidservice", "com.samsung.android.deviceidservice.DeviceIdService"));
    }

    @Override
    int writeCall(Parcel data) {
        data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
        return 1;
    }
}
