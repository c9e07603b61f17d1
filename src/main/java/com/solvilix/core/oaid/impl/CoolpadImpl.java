/*
 * Binds the service by explicit component; writeCall puts the interface token first and then this
 * app's package name, because a Parcel is read back in the order it was written.
 */
package com.solvilix.core.oaid.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

/**
 * Coolpad's device ID service: getOAID(packageName) is call 2.
 */
class CoolpadImpl extends BinderOaidImpl {

    CoolpadImpl(Context context) {
        super(context, "com.coolpad.deviceidsupport");
    }

    @Override
    Intent serviceIntent() {
        return new Intent().setComponent(new ComponentName("com.coolpad.deviceidsupport", "com.coolpad.deviceidsupport.DeviceIdService"));
    }

    @Override
    int writeCall(Parcel data) {
        data.writeInterfaceToken("com.coolpad.deviceidsupport.IDeviceIdManager");
        data.writeString(context.getPackageName());
        return 2;
    }
}
