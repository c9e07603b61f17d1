package com.solvilix.core.oaid.impl;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.TimeUnit;

import app.oaid.OaidProvider;
import logging.Logger;

/**
 * Reads the OAID from the Huawei ID service's open-device-identifier interface over AIDL. Like
 * AsusImpl, it blocks until the service binds, so it must not run on the main thread.
 */
class HuaweiImpl implements OaidProvider {
  private static final String SERVICE_PACKAGE = "com.huawei.hwid";
  private final Context context;
  private final OaidServiceConnection connection = new OaidServiceConnection();

  HuaweiImpl(Context context) {
    this.context = context;
  }

  @Override public String getRomOAID() {
    String result = null;
    try {
      Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE");
      intent.setPackage(SERVICE_PACKAGE);
      if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
        IBinder binder = OaidServiceConnection.binderQueue.poll(3, TimeUnit.SECONDS);
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
          // Transaction 1 answers the OAID string after the exception header.
          binder.transact(1, data, reply, 0);
          reply.readException();
          result = reply.readString();
        } finally {
          data.recycle();
          reply.recycle();
          context.unbindService(connection);
        }
      }
    } catch (Throwable e) {
      Logger.error("HuaweiImpl", "getRomOAID error", e);
    }
    return result;
  }

  /** Supported where the Huawei ID service is installed. */
  @Override public boolean isSupported() {
    try {
      context.getPackageManager().getPackageInfo(SERVICE_PACKAGE, 0);
      return true;
    } catch (Exception e) {
      return false;
    }
  }
}
