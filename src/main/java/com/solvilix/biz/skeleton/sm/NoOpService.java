/*
 * A service that binds to nothing and stops itself on every start command. START_NOT_STICKY asks
 * the system not to recreate it after it is killed.
 */
package com.solvilix.biz.skeleton.sm;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stands where a blocked service was asked for: binds to nothing and stops at once.
 */
public class NoOpService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
