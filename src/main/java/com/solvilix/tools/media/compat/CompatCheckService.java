/*
 * Service whose start command runs the codec compatibility check and then ends its own process
 * with exit code 0. Logger is disabled and flushed before stopSelfResult and the exit. The
 * START_NOT_STICKY return is never reached, because Runtime.exit does not return.
 */
package com.solvilix.tools.media.compat;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import eq.MediaLog;
import logging.Logger;

/**
 * 兼容性检测服务，检测完成后退出进程
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class CompatCheckService extends Service {

    public static Intent createIntent(Context context) {
        return new Intent(context, CompatCheckService.class);
    }

    private static void log(String msg) {
        MediaLog.debug(msg);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        log("on start cmd: " + startId);
        CodecCompatChecker.checkCompat(this);
        Logger.setEnabled(false);
        Logger.flush();
        log("compat check exit, id: " + startId + " " + stopSelfResult(startId));
        Runtime.getRuntime().exit(0);
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
