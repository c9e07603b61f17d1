/*
 * Base started service that logs creation and destruction under the subclass's class name. It
 * reports each start command to the analytics push tracker before the default handling, and
 * returns null from onBind, so it offers no binding.
 */
package com.solvilix.base.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import logging.Logger;

public abstract class BaseService extends Service {

  public BaseService() {
  }

  @Override public IBinder onBind(Intent intent) {
    return null;
  }

  @Override public boolean onUnbind(Intent intent) {
    return super.onUnbind(intent);
  }

  protected final String tag = getClass().getName();

  protected void logMessage(String message) {
    Logger.debug(tag, message);
  }

  protected void log(String message) {
    logMessage(message);
  }

  @Override public void onCreate() {
    logMessage("onCreate");
    super.onCreate();
  }

  @Override public int onStartCommand(Intent intent, int flags, int startId) {
    // Tracking runs before super, and the start mode from super is returned unchanged.
    PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
    return super.onStartCommand(intent, flags, startId);

  }

  @Override public void onDestroy() {
    logMessage("onDestroy");
    super.onDestroy();
  }
}
