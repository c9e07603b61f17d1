/*
 * Reads the OAID through the Honor advertising identifier SDK using the application context. It
 * returns an empty string, not null, when there is no info, no ID, a rejected ID or a thrown
 * error.
 */
package com.solvilix.core.oaid.impl;

import android.content.Context;

import app.oaid.OaidProvider;
import app.oaid.OaidValidator;
import com.hihonor.ads.identifier.AdvertisingIdClient;
import logging.Logger;

class HonorHmsImpl implements OaidProvider {
  private final Context context;

  HonorHmsImpl(Context context) {
    // Keeping the application context stops a passed Activity from being retained.
    this.context = context.getApplicationContext();
  }

  @Override public String getRomOAID() {
    try {
      AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
      if (adInfo == null) return "";
      final String id = adInfo.id;
      if (id == null) return "";
      // IDs rejected by OaidValidator.isInvalidId come back as "", just like a missing ID, so
      // callers only check for empty.
      return !OaidValidator.isInvalidId(id) ? id : "";
    } catch (Throwable e) {
      Logger.error("HonorHmsImpl", "getAdvertisingIdInfo error", e);
      return "";
    }
  }

  @Override public boolean isSupported() {
    return true;
  }
}
