/*
 * Android service that acts only as the AIDL server. On each bind it initializes the shared
 * register with the application context and returns that register as the binder. A plain start
 * request is only logged and returns START_NOT_STICKY, so the system does not recreate the service
 * after killing it. The base context is passed through Shield.wrap before it is attached.
 */
package com.norrinix.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.norrinix.aidl.AppDetailInterfaceRegister;
import com.norrinix.common.util.AppLog;
import com.solvilix.lib.shield.Shield;

/**
 * 只做为aidl的service端使用。
 *
 */
public class AppDetailService extends Service {

    AppDetailInterfaceRegister register;

    public AppDetailService() {
        // The register is fetched here, before any context is attached, which is why its init call
        // waits until onBind.
        register = AppDetailInterfaceRegister.getInstance();
    }

    @Override
    public IBinder onBind(Intent intent) {
        register.init(getApplicationContext());
        return register;
    }

    @Override
    public void onCreate() {
        AppLog.log("AppDetailService", "onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        AppLog.log("AppDetailService",
                "onStartCommand, flags: " + flags + " startId: " + startId);
        return Service.START_NOT_STICKY;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Shield.wrap(newBase, "ShieldHook"));
    }
}
