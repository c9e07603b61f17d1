/*
 * Fetches the OAID from the Huawei HMS advertising identifier SDK with the application context. A
 * null info, a null ID, a rejected ID or a thrown error all turn into an empty string.
 */
package com.solvilix.core.oaid.impl;

import android.content.Context;

import app.oaid.OaidProvider;
import app.oaid.OaidValidator;
import com.huawei.hms.ads.identifier.AdvertisingIdClient;
import logging.Logger;

class HuaweiHmsImpl implements OaidProvider {
    private final Context context;

    HuaweiHmsImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override public String getRomOAID() {
        try {
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            if (adInfo == null) return "";
            final String id = adInfo.getId();
            if (id == null) return "";
            // IDs rejected by OaidValidator.isInvalidId return "", the same as a missing ID, so the
            // composite falls through.
            return !OaidValidator.isInvalidId(id) ? id : "";
        } catch (Throwable e) {
            Logger.error("HuaweiHmsImpl", "getAdvertisingIdInfo error", e);
            return "";
        }
    }

    @Override public boolean isSupported() {
        return true;
    }
}
