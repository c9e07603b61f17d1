/*
 * Tries the Huawei HMS SDK provider first and falls back to the legacy AIDL provider only when the
 * HMS result is null or empty. The fallback's result is returned as it is, without checking.
 */
package com.solvilix.core.oaid.impl;

import android.content.Context;
import android.text.TextUtils;

import app.oaid.OaidProvider;
import logging.Logger;

class HuaweiCompositeImpl implements OaidProvider {
  private final HuaweiHmsImpl huaweiHmsProvider;
  private final HuaweiImpl huaweiAidlProvider;

  /**
   * Both delegates are built here, before any lookup.
   */
  HuaweiCompositeImpl(Context context) {
    huaweiHmsProvider = new HuaweiHmsImpl(context);
    huaweiAidlProvider = new HuaweiImpl(context);
  }

  @Override public String getRomOAID() {
    String huaweiOaid = huaweiHmsProvider.getRomOAID();
    if (!TextUtils.isEmpty(huaweiOaid)) {
      Logger.info("HuaweiCompositeImpl", "got OAID via HMS SDK");
      return huaweiOaid;
    }

    Logger.info("HuaweiCompositeImpl", "HMS miss, fallback to legacy AIDL");
    return huaweiAidlProvider.getRomOAID();
  }

  @Override public boolean isSupported() {
    return true;
  }
}
