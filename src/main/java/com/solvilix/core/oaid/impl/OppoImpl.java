/*
 * Binds a service by action plus explicit component and sends call 1 with the interface token,
 * this app's package name, the SHA-1 of the app's first signing certificate and a fixed tag. The
 * five-argument constructor lets a subclass point the same call at another package, action,
 * component and token.
 */
package com.solvilix.core.oaid.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Parcel;

import java.security.MessageDigest;

/**
 * OPPO's (HeyTap) open ID service: getSerID(packageName, signature SHA-1, "OUID") is call 1.
 */
class OppoImpl extends BinderOaidImpl {
    /**
     * Kept here as well because BinderOaidImpl's copy is private and serviceIntent needs it.
     */
    private final String servicePackage;
    private final String action;
    private final String component;
    private final String token;

    OppoImpl(Context context) {
        this(context, "com.heytap.openid", "action.com.heytap.openid.OPEN_ID_SERVICE",
                "com.heytap.openid.IdentifyService", "com.heytap.openid.IOpenID");
    }

    OppoImpl(Context context, String servicePackage, String action, String component, String token) {
        super(context, servicePackage);
        this.servicePackage = servicePackage;
        this.action = action;
        this.component = component;
        this.token = token;
    }

    @Override
    Intent serviceIntent() {
        return new Intent(action).setComponent(new ComponentName(servicePackage, component));
    }

    @Override
    int writeCall(Parcel data) {
        data.writeInterfaceToken(token);
        data.writeString(context.getPackageName());
        data.writeString(signatureSha1());
        data.writeString("OUID");
        return 1;
    }

    @SuppressWarnings("deprecation")
    private String signatureSha1() {
        // The digest is written as lowercase hex, two digits per byte, so 20 SHA-1 bytes give 40
        // characters; a byte of 0x0a becomes "0a" and -1 becomes "ff".
        try {
            byte[] cert = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_SIGNATURES).signatures[0].toByteArray();
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA1").digest(cert)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // If the lookup or the digest fails, this returns an empty string, and writeCall still
            // sends the call with it.
            return "";
        }
    }
}
