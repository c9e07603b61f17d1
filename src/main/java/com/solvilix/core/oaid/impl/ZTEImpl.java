/*
 * Binds by action plus explicit component, then sends its call with only the interface token.
 */
package com.solvilix.core.oaid.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

/**
 * ZTE's MSA ID service: getOAID is call 3.
 */
class ZTEImpl extends BinderOaidImpl {

    ZTEImpl(Context context) {
        super(context, "com.mdid.msa");
    }

    @Override
    Intent serviceIntent() {
        // The binding intent carries this app's package name as an extra; this provider passes it
        // there and not in the parcel.
        return new Intent("com.bun.msa.action.bindto.service").setComponent(new ComponentName("com.mdid.msa", "com.mdid.msa.service.MsaIdService"))
                .putExtra("com.bun.msa.param.pkgname", context.getPackageName());
    }

    @Override
    int writeCall(Parcel data) {
        data.writeInterfaceToken("com.bun.lib.MsaIdInterface");
        return 3;
    }
}
