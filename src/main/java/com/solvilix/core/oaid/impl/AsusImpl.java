package com.solvilix.core.oaid.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import java.util.concurrent.TimeUnit;

import app.oaid.OaidProvider;
import logging.Logger;

/**
 * Reads the OAID by binding to the ROM's supplementary ID service and making a raw binder call.
 */
class AsusImpl implements OaidProvider {
  private final Context context;
  private final OaidServiceConnection connection = new OaidServiceConnection();

  public AsusImpl(Context context) {
    this.context = context;
  }

  @Override public String getRomOAID() {
    String result = null;
    try {
      Intent intent = new Intent("com.asus.msa.action.ACCESS_DID");
      intent.setComponent(new ComponentName("com.asus.msa.SupplementaryDID", "com.asus.msa.SupplementaryDID.SupplementaryDIDService"));
      // bindService returning false means the service is absent, and the result stays null.
      if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
        // poll() waits up to 3 s for the connection to hand over a binder, so this must not run on
        // the main thread, where the service callback is delivered; no binder in time reads as null.
        AsusInterface asusInterface = new AsusInterface(OaidServiceConnection.binderQueue.poll(3, TimeUnit.SECONDS));
        result = asusInterface.getOAID();
        // The service stays bound if getOAID or poll throws, because unbind is skipped.
        context.unbindService(connection);
      }
    } catch (Throwable e) {
      Logger.error("AsusImpl", "getRomOAID error", e);
    }
    return result;
  }

  @Override public boolean isSupported() {
    return true;
  }

  static class AsusInterface implements IInterface {
    private final IBinder mIBinder;

    AsusInterface(IBinder iBinder) {
      mIBinder = iBinder;
    }

    @Override public IBinder asBinder() {
      return mIBinder;
    }

    public String getOAID() {
      String result = null;
      try {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        data.writeInterfaceToken("com.asus.msa.SupplementaryDID.IDidAidlInterface");
        // Transaction code 3 on this interface token returns the OAID as a string after any
        // exception header.
        mIBinder.transact(3, data, reply, 0);
        reply.readException();
        result = reply.readString();

        // Parcels are recycled only on success; if the call throws, they are not returned to the
        // pool.
        data.recycle();
        reply.recycle();
      } catch (Throwable e) {
        Logger.error("AsusImpl", "getOAID error", e);
      }
      return result;
    }
  }
}
