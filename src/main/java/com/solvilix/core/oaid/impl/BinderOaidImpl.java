package com.solvilix.core.oaid.impl;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Parcel;

import java.util.concurrent.TimeUnit;

import app.oaid.OaidProvider;
import logging.Logger;

/**
 * A maker's OAID service reached by binding and one raw binder call (as AsusImpl and HuaweiImpl do);
 * blocks until the service binds, so it must not run on the main thread.
 */
abstract class BinderOaidImpl implements OaidProvider {
    protected final Context context;
    private final String servicePackage;
    private final OaidServiceConnection connection = new OaidServiceConnection();

    BinderOaidImpl(Context context, String servicePackage) {
        this.context = context;
        this.servicePackage = servicePackage;
    }

    /** The intent that binds the maker's service. */
    abstract Intent serviceIntent();

    /** Writes the call's arguments and returns its transaction code. */
    abstract int writeCall(Parcel data);

    @Override
    public String getRomOAID() {
        String result = null;
        try {
            if (context.bindService(serviceIntent(), connection, Context.BIND_AUTO_CREATE)) {
                IBinder binder = OaidServiceConnection.binderQueue.poll(3, TimeUnit.SECONDS);
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    binder.transact(writeCall(data), data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } finally {
                    data.recycle();
                    reply.recycle();
                    context.unbindService(connection);
                }
            }
        } catch (Throwable e) {
            Logger.error(getClass().getSimpleName(), "getRomOAID error", e);
        }
        return result;
    }

    /** Supported where the maker's service is installed. */
    @Override
    public boolean isSupported() {
        try {
            context.getPackageManager().getPackageInfo(servicePackage, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
