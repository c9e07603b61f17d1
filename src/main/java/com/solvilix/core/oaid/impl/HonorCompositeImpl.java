/*
 * Gets the OAID from the Honor SDK first. When that gives null or empty, it returns whatever the
 * Huawei composite (HMS, then AIDL) returns, which may itself be empty or null.
 */
package com.solvilix.core.oaid.impl;

import android.content.Context;
import android.text.TextUtils;

import app.oaid.OaidProvider;
import logging.Logger;

class HonorCompositeImpl implements OaidProvider {
  private final HonorHmsImpl honorHmsProvider;
  private final HuaweiCompositeImpl huaweiCompositeProvider;

  /**
   * Both delegates are created here, whether or not the fallback is ever used.
   */
  HonorCompositeImpl(Context context) {
    honorHmsProvider = new HonorHmsImpl(context);
    huaweiCompositeProvider = new HuaweiCompositeImpl(context);
  }

  @Override public String getRomOAID() {
    String honorOaid = honorHmsProvider.getRomOAID();
    if (!TextUtils.isEmpty(honorOaid)) {
      Logger.info("HonorCompositeImpl", "got OAID via Honor SDK");
      return honorOaid;
    }

    Logger.info("HonorCompositeImpl", "Honor miss, fallback to Huawei composite (HMS + AIDL)");
    return huaweiCompositeProvider.getRomOAID();
  }

  @Override public boolean isSupported() {
    return true;
  }
}
