/*
 * Forwards media key events: each non-null start intent has its key event extra rebroadcast under
 * a fixed action for receivers elsewhere in the app. On API 26 and above, onCreate makes sure a
 * silent, minimum-importance notification channel exists and promotes the service to the
 * foreground with an empty notification. onDestroy leaves the foreground and cancels that same
 * notification id. Binding is not supported.
 */
package com.solvilix.tools.media.ic;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.solvilix.lib.anr.mt.MethodTrace;

public class RemoteControlService extends Service {

    public RemoteControlService() {
        MethodTrace.enter(31609);
        MethodTrace.exit(31609);
    }

    @Override
    public IBinder onBind(Intent intent) {
        MethodTrace.enter(31610);
        MethodTrace.exit(31610);
        // Returning null means clients cannot bind, so the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        MethodTrace.enter(31611);
        super.onCreate();
        startNotificationForeground();
        MethodTrace.exit(31611);
    }

    @Override
    public void onDestroy() {
        MethodTrace.enter(31612);
        stopNotificationForeground();
        super.onDestroy();
        MethodTrace.exit(31612);
    }

    private void stopNotificationForeground() {
        MethodTrace.enter(31613);
        // Below API 26 the start path never called startForeground, so there is nothing to undo.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            MethodTrace.exit(31613);
            return;
        }
        stopForeground(true);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // The id must equal the one passed to startForeground, or a different notification
            // would be cancelled.
            notificationManager.cancel(19950521);
        }
        MethodTrace.exit(31613);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MethodTrace.enter(31614);
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        // The system can pass a null intent when it restarts the service; then nothing is
        // broadcast.
        if (intent != null) {
            Intent send = new Intent("com.solvilix.media.REMOTE_CONTROL");
            // The extra is copied as is, so a start intent without a key event yields a broadcast
            // with a null extra.
            send.putExtra(Intent.EXTRA_KEY_EVENT,
                    (Parcelable) intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT));
            sendBroadcast(send);
        }
        int result = super.onStartCommand(intent, flags, startId);
        MethodTrace.exit(31614);
        return result;
    }

    private void startNotificationForeground() {
        MethodTrace.enter(31615);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            MethodTrace.exit(31615);
            return;
        }
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            MethodTrace.exit(31615);
            return;
        }
        String channelId = "media_remote_control";
        // The channel is created only when absent, so later starts reuse it with whatever settings
        // it already has.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            NotificationChannel notificationChannel = new NotificationChannel(channelId,
                    "示例播放器线控", NotificationManager.IMPORTANCE_MIN);
            notificationChannel.setDescription("用于播放器线控");
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Notification.Builder builder = new Notification.Builder(this, channelId);
        Notification notification = builder.build();
        startForeground(19950521, notification);
        MethodTrace.exit(31615);
    }
}
