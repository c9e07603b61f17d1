/*
 * Runs lesson playback as an Android service that owns an ExtensiveCoreImpl, returns it from
 * onBind and mirrors its state in a custom foreground notification. Callers and the notification's
 * buttons send integer commands as intent extras through startService, and onStartCommand routes
 * each one to the core. Every route checks core for null, because releaseResources clears it.
 * Playback callbacks come back through ExtensiveControllerView to the icon methods, and
 * updateLesson sets the title and cover. Each of these rebuilds the notification, which is queued
 * on a SmoothTaskQueue rather than posted at once, so startForeground calls are paced on the
 * creating thread's looper.
 */
package com.solvilix.speak.learning.extensive.core;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.solvilix.speak.R;
import com.solvilix.speak.learning.extensive.event.AppStatusEvent;
import com.solvilix.speak.learning.extensive.model.Lesson;
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity;
import com.solvilix.speak.misc.image.ImageLoader;

import event.bus.BusUtils;

import imaging.ImageLoadCallback;

import logging.Logger;

public class ExtensiveReviewService extends Service {
    /**
     * Extra keys shared by the static request helpers and the notification buttons. onStartCommand
     * reads them back with defaults of -1, or true for KEY_SILENCE.
     */
    private static final String KEY_CMD = "cmd";
    private static final String KEY_SILENCE = "silence";
    private static final String KEY_SELECTED_POSITION = "selected_position";
    private static final String KEY_SELECTED_SECONDS = "sec";
    private static final String CHANNEL_ID = "listen_extensive";
    /**
     * User-visible channel name and description; they take effect only when the channel is first
     * created, see createNotificationChannel.
     */
    private static final String CHANNEL_NAME = "晨星口语泛听";
    private static final String CHANNEL_DES = "泛听后台播放渠道";
    private static final String TAG = "ExtensiveService";
    /**
     * The same id is passed to every startForeground call, so each rebuild replaces the shown
     * notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1313;

    /**
     * Command codes travel under KEY_CMD and double as PendingIntent request codes, which keeps
     * each button's PendingIntent distinct. Two commands sharing a code would let
     * FLAG_UPDATE_CURRENT overwrite one button's extras with the other's. CMD_START_ACTIVITY only
     * serves as a request code and an extra on the activity intent; onStartCommand has no branch
     * for it.
     */
    private static final int CMD_STOP = 1;
    private static final int CMD_CLOSE_NOTIFICATION = 2;
    private static final int CMD_NEXT = 3;
    private static final int CMD_PREV = 4;
    private static final int CMD_PLAY_PAUSE = 5;
    private static final int CMD_START_ACTIVITY = 6;
    private static final int CMD_START_TIMING_OF = 7;
    private static final int CMD_CANCEL_TIMING_OFF = 8;
    private static final int CMD_PAUSE = 9;

    /**
     * Both map onto setAppVisible, which gets true only for CMD_APP_IN_FOREGROUND.
     */
    private static final int CMD_APP_IN_FOREGROUND = 10;
    private static final int CMD_APP_IN_BACKGROUND = 11;

    /**
     * Images currently drawn into the notification; updateNotification draws nothing while either
     * is null.
     */
    private Bitmap coverBitmap;
    private Bitmap switchBitmap;
    /**
     * Stays empty until updateLesson runs, which keeps updateNotification from posting anything
     * before a lesson is known.
     */
    private String title;
    // once set, the notification is no longer updated
    private boolean stopped = false;

    /**
     * Keyed by resource id and filled by loadBitmap; releaseResources recycles its entries. Covers
     * delivered by the image loader are not stored here.
     */
    private final SparseArray<Bitmap> bitmapCache = new SparseArray<>();
    private ImageLoader imageLoader;
    @Nullable
    private ExtensiveCoreImpl core;
    private SmoothTaskQueue taskQueue;
    private NotificationCompat.Builder notificationBuilder;

    /**
     * Reached from ExtensiveControllerView.onEnded, so the switch button shows play once playback
     * ends.
     */
    public void onPlayRequested() {
        showPlayIcon();
    }

    public void showPlayIcon() {
        setSwitchIcon(R.drawable.icon_extensive_notification_play);
    }

    /**
     * show pause icon in notification, called by ExtensiveControllerView
     */
    public void showPauseIcon() {
        setSwitchIcon(R.drawable.icon_extensive_notification_pause);
    }

    /**
     * cancel app notification
     */
    public void cancelNotification() {
        // Cancels by tag CHANNEL_ID and id NOTIFICATION_ID.
        NotificationManager managerCompat = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        managerCompat.cancel(CHANNEL_ID, NOTIFICATION_ID);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Clients get the core itself as the binder, so a bind after releaseResources receives
        // null.
        return core;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Defaults let the notification render as soon as a title exists: the play icon before any
        // playing callback, and the launcher icon until the lesson cover loads.
        switchBitmap = loadBitmap(R.drawable.icon_extensive_notification_play);
        coverBitmap = loadBitmap(R.mipmap.ic_launcher);

        title = "";

        // Service lifecycle callbacks run on the main thread, so queued tasks are posted to the
        // main looper. The 200 ms pacing happens on the queue's own worker thread.
        taskQueue = new SmoothTaskQueue(Looper.myLooper(), 200);
        createNotificationChannel();

        // Until updateLesson replaces it, tapping the notification body sends
        // CMD_CLOSE_NOTIFICATION back to this service.
        Intent intent = createIntent(this);
        intent.putExtra(KEY_CMD, CMD_CLOSE_NOTIFICATION);
        // PushAutoTrackHelper hooks bracket the real PendingIntent call with the same context,
        // request code, intent and flags. The same pattern repeats wherever a PendingIntent is
        // built.
        PushAutoTrackHelper.hookIntentGetService(this, CMD_CLOSE_NOTIFICATION, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntent = PendingIntent.getService(this, CMD_CLOSE_NOTIFICATION, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetService(pendingIntent, this, CMD_CLOSE_NOTIFICATION, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Ongoing and not auto-cancelled, so neither a swipe nor a tap on the body dismisses it.
        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setOngoing(true)
                .setAutoCancel(false)
                .setContentIntent(pendingIntent)
                .setShowWhen(false)
                .setWhen(System.currentTimeMillis());

        core = new ExtensiveCoreImpl(this);
        ExtensiveControllerView controllerView = new ExtensiveControllerView(this);
        // The controller view routes the core's playback callbacks back into this service's icon
        // methods.
        core.setControllerView(controllerView);
        imageLoader = new ImageLoader(this);

        // Subscribes to AppStatusEvent delivery in onEventMainThread; onDestroy unregisters before
        // releasing anything.
        BusUtils.register(ExtensiveReviewService.this);
    }

    @Override
    public void onDestroy() {
        BusUtils.unregister(ExtensiveReviewService.this);
        releaseResources();
        super.onDestroy();
    }

    /**
     * Status 0 means the app is visible; any other value is treated as hidden.
     */
    public void onEventMainThread(AppStatusEvent event) {
        if (event != null) {
            setAppVisible(event.getStatus() == 0);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        logDebug("on start command");
        // Without an intent there is nothing to do. Every path returns START_NOT_STICKY, so the
        // system does not recreate the service after killing it.
        if (null == intent) {
            return START_NOT_STICKY;
        }

        // A missing or negative command code is ignored.
        int cmd = intent.getIntExtra(KEY_CMD, -1);
        if (cmd < 0) {
            return START_NOT_STICKY;
        }

        // Notification buttons pass false. The static requestNext helper sets no value, so it gets
        // true.
        boolean silence = intent.getBooleanExtra(KEY_SILENCE, true);

        // Each listed code maps to one handler; any other value falls through with no action.
        if (cmd == CMD_STOP) {
            stopAndCleanup(startId);
        } else if (cmd == CMD_NEXT) {
            playNext(silence);
        } else if (cmd == CMD_PREV) {
            playPrev(silence);
        } else if (cmd == CMD_CLOSE_NOTIFICATION) {
            removeNotification();
        } else if (cmd == CMD_PLAY_PAUSE) {
            togglePlayback();
        } else if (cmd == CMD_CANCEL_TIMING_OFF) {
            cancelTimingOff();
        } else if (cmd == CMD_START_TIMING_OF) {
            startTimingOff(intent);
        } else if (cmd == CMD_PAUSE) {
            pauseCore();
        } else if (cmd == CMD_APP_IN_BACKGROUND || cmd == CMD_APP_IN_FOREGROUND) {
            setAppVisible(cmd == CMD_APP_IN_FOREGROUND);
        }
        return START_NOT_STICKY;
    }

    /**
     * Requires onCreate to have run, and lesson must not be null because its fields are read
     * directly. The title and content intent apply at once, while the cover loads asynchronously
     * and redraws the notification when done.
     */
    public void updateLesson(Lesson lesson) {
        if (null == notificationBuilder) {
            return;
        }

        title = lesson.cnTitle;
        // The cover's target size in pixels, taken from the width46 dimension.
        int cover = (int) getResources().getDimension(R.dimen.width46);
        imageLoader.load(lesson.courseCover)
                .resize(cover)
                .intoBitmap(new ImageLoadCallback<Bitmap>() {
                    @Override
                    public void onLoadFailed(ImageLoader loader) {
                        // Falls back to the launcher icon, so a failed download still leaves a
                        // cover to draw.
                        renderCover(loadBitmap(R.mipmap.ic_launcher));
                    }

                    @Override
                    public void onLoaded(ImageLoader loader, Bitmap bitmap) {
                        renderCover(bitmap);
                    }

                    private void renderCover(Bitmap bitmap) {
                        // Checked again because this runs later, when the image load completes.
                        if (null == notificationBuilder) {
                            return;
                        }
                        logDebug("render cover: " + bitmap);
                        coverBitmap = bitmap;
                        updateNotification();
                    }
                });

        // Tapping the notification body now opens the review activity for this lesson. Because of
        // FLAG_UPDATE_CURRENT under the fixed request code, a newer lesson's extras replace the
        // older ones.
        Intent intent = ExtensiveReviewActivity.newIntent(this, lesson);
        intent.putExtra(KEY_CMD, CMD_START_ACTIVITY);
        PushAutoTrackHelper.hookIntentGetActivity(this, CMD_START_ACTIVITY, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, CMD_START_ACTIVITY, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, this, CMD_START_ACTIVITY, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder.setContentIntent(pendingIntent);
        updateNotification();
    }

    /**
     * Does nothing before onCreate. Otherwise it swaps the switch image and rebuilds; loadBitmap's
     * cache means toggling does not decode the icon again.
     */
    private void setSwitchIcon(int resId) {
        if (null == notificationBuilder) {
            return;
        }
        switchBitmap = loadBitmap(resId);
        updateNotification();
    }

    /**
     * Builds both views from scratch on every call. Nothing is shown until the title, cover and
     * switch image are all present, and nothing at all once stopped is set.
     */
    private void updateNotification() {
        if (stopped) {
            return;
        }
        if (TextUtils.isEmpty(title) || null == coverBitmap || null == switchBitmap) {
            return;
        }

        // The expanded and collapsed layouts get identical content and click targets.
        RemoteViews largeViews = new RemoteViews(getPackageName(), R.layout.layout_extensive_notification_big);
        RemoteViews smallViews = new RemoteViews(getPackageName(), R.layout.layout_extensive_notification);

        largeViews.setTextViewText(R.id.title, title);
        smallViews.setTextViewText(R.id.title, title);

        largeViews.setImageViewBitmap(R.id.cover, coverBitmap);
        smallViews.setImageViewBitmap(R.id.cover, coverBitmap);

        largeViews.setImageViewBitmap(R.id.media_switch, switchBitmap);
        smallViews.setImageViewBitmap(R.id.media_switch, switchBitmap);

        // close
        Intent intent = createIntent(this);
        // Each layout gets its own PendingIntent built from the same command. With an equal
        // intent, the same request code and FLAG_UPDATE_CURRENT, both resolve to one shared
        // pending intent.
        intent.putExtra(KEY_CMD, CMD_CLOSE_NOTIFICATION);
        PushAutoTrackHelper.hookIntentGetService(this, CMD_CLOSE_NOTIFICATION, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pending = PendingIntent.getService(this, CMD_CLOSE_NOTIFICATION, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetService(pending, this, CMD_CLOSE_NOTIFICATION, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        largeViews.setOnClickPendingIntent(R.id.close, pending);
        intent = createIntent(this);
        intent.putExtra(KEY_CMD, CMD_CLOSE_NOTIFICATION);
        PushAutoTrackHelper.hookIntentGetService(this, CMD_CLOSE_NOTIFICATION, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        pending = PendingIntent.getService(this, CMD_CLOSE_NOTIFICATION, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetService(pending, this, CMD_CLOSE_NOTIFICATION, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        smallViews.setOnClickPendingIntent(R.id.close, pending);

        // prev
        intent = createIntent(this);
        intent.putExtra(KEY_CMD, CMD_PREV);
        // Buttons ask for non-silent navigation, unlike the default of true read in
        // onStartCommand.
        intent.putExtra(KEY_SILENCE, false);
        PushAutoTrackHelper.hookIntentGetService(this, CMD_PREV, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        pending = PendingIntent.getService(this, CMD_PREV, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetService(pending, this, CMD_PREV, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        largeViews.setOnClickPendingIntent(R.id.prev_lesson, pending);
        intent = createIntent(this);
        intent.putExtra(KEY_CMD, CMD_PREV);
        intent.putExtra(KEY_SILENCE, false);
        PushAutoTrackHelper.hookIntentGetService(this, CMD_PREV, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        pending = PendingIntent.getService(this, CMD_PREV, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetService(pending, this, CMD_PREV, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        smallViews.setOnClickPendingIntent(R.id.prev_lesson, pending);

        // next
        intent = createIntent(this);
        intent.putExtra(KEY_CMD, CMD_NEXT);
        intent.putExtra(KEY_SILENCE, false);
        PushAutoTrackHelper.hookIntentGetService(this, CMD_NEXT, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        pending = PendingIntent.getService(this, CMD_NEXT, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetService(pending, this, CMD_NEXT, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        largeViews.setOnClickPendingIntent(R.id.next_lesson, pending);
        intent = createIntent(this);
        intent.putExtra(KEY_CMD, CMD_NEXT);
        intent.putExtra(KEY_SILENCE, false);
        PushAutoTrackHelper.hookIntentGetService(this, CMD_NEXT, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        pending = PendingIntent.getService(this, CMD_NEXT, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetService(pending, this, CMD_NEXT, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        smallViews.setOnClickPendingIntent(R.id.next_lesson, pending);

        // play/pause
        intent = createIntent(this);
        intent.putExtra(KEY_CMD, CMD_PLAY_PAUSE);
        PushAutoTrackHelper.hookIntentGetService(this, CMD_PLAY_PAUSE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        pending = PendingIntent.getService(this, CMD_PLAY_PAUSE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetService(pending, this, CMD_PLAY_PAUSE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        largeViews.setOnClickPendingIntent(R.id.media_switch, pending);
        intent = createIntent(this);
        intent.putExtra(KEY_CMD, CMD_PLAY_PAUSE);
        PushAutoTrackHelper.hookIntentGetService(this, CMD_PLAY_PAUSE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        pending = PendingIntent.getService(this, CMD_PLAY_PAUSE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetService(pending, this, CMD_PLAY_PAUSE, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        smallViews.setOnClickPendingIntent(R.id.media_switch, pending);

        // Custom views replace the standard layout for both the collapsed and expanded states.
        notificationBuilder
            .setCustomContentView(smallViews)
            .setCustomBigContentView(largeViews);

        // The queue spaces out bursts of icon changes before they reach startForeground. Posting
        // is skipped if the queue was never created.
        if (null != taskQueue) {
            taskQueue.post(new StartForegroundTask(notificationBuilder.build()));
        }
    }

    private void createNotificationChannel() {
        // notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }

        logInfo("create notification channel");

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // An existing channel is left untouched, so changes to the name, importance or sound here
        // reach only devices where the channel does not exist yet.
        NotificationChannel oldChannel = notificationManager.getNotificationChannel(CHANNEL_ID);
        if (null != oldChannel) {
            return;
        }

        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, importance);
        channel.setDescription(CHANNEL_DES);

        // disable notification sound
        channel.setSound(null, null);
        // Public visibility lets the lock screen show the full notification.
        channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        notificationManager.createNotificationChannel(channel);
    }

    /**
     * Runs from both onDestroy and CMD_STOP, so it may run twice. A second pass is harmless:
     * shutdown can repeat, core is already null and recycled bitmaps are skipped.
     */
    private void releaseResources() {
        // The queue shuts down first, which drops any pending startForeground task so it cannot
        // re-post after the cancel below.
        if (null != taskQueue) {
            taskQueue.shutdown();
        }

        stopped = true;
        cancelNotification();
        if (null != core) {
            core.release();
            core = null;
        }

        // Only bitmaps decoded by loadBitmap are recycled; the cache itself is not emptied.
        for (int i = 0; i < bitmapCache.size(); i++) {
            int key = bitmapCache.keyAt(i);
            Bitmap bitmap = bitmapCache.get(key);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Pauses playback and hides the notification but keeps the service running. Later icon or
     * lesson updates no longer bring the notification back.
     */
    private void removeNotification() {
        logDebug("remove notification");
        stopped = true;
        cancelNotification();
        if (null != core) {
            core.pause();
        }
    }

    /**
     * Each static helper starts this service with one command; startService creates the service
     * first if it is not running.
     */
    public static void requestStop(Context context) {
        Intent intent = createIntent(context);
        intent.putExtra(KEY_CMD, CMD_STOP);
        context.startService(intent);
    }

    public static void requestNext(Context context) {
        Intent intent = createIntent(context);
        intent.putExtra(KEY_CMD, CMD_NEXT);
        context.startService(intent);
    }

    public static void requestPause(Context context) {
        Intent intent = createIntent(context);
        intent.putExtra(KEY_CMD, CMD_PAUSE);
        context.startService(intent);
    }

    /**
     * Both extras must be non-negative or startTimingOff drops the request. For example, position
     * 2 with 1800 seconds reaches core.startTimingOff(2, 1800).
     */
    public static void requestTimingOff(Context context, int selectedPosition, long seconds) {
        Intent intent = createIntent(context);
        intent.putExtra(KEY_CMD, CMD_START_TIMING_OF);
        intent.putExtra(KEY_SELECTED_POSITION, selectedPosition);
        intent.putExtra(KEY_SELECTED_SECONDS, seconds);
        context.startService(intent);
    }

    public static void requestCancelTimingOff(Context context) {
        Intent intent = createIntent(context);
        intent.putExtra(KEY_CMD, CMD_CANCEL_TIMING_OFF);
        context.startService(intent);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ExtensiveReviewService.class);
    }

    /**
     * Decodes a resource once and then returns the cached bitmap for that id.
     */
    private synchronized Bitmap loadBitmap(int id) {
        Bitmap bitmap = bitmapCache.get(id);
        if (null != bitmap) {
            return bitmap;
        }
        // A failed decode gives null, which the next lookup treats as a miss, so that id is
        // decoded again.
        bitmap = BitmapFactory.decodeResource(getResources(), id);
        bitmapCache.put(id, bitmap);
        return bitmap;
    }

    private void cancelTimingOff() {
        if (null == core) {
            return;
        }
        logDebug("cancel timing off");
        core.shutDownTimingOff();
    }

    private void startTimingOff(Intent intent) {
        if (null == core) {
            return;
        }
        // Missing extras default to -1 and end the request here.
        int selectedPos = intent.getIntExtra(KEY_SELECTED_POSITION, -1);
        if (selectedPos < 0) {
            return;
        }

        long seconds = intent.getLongExtra(KEY_SELECTED_SECONDS, -1);
        if (seconds < 0) {
            return;
        }
        logDebug("start timing off: " + selectedPos + " " + seconds);
        core.startTimingOff(selectedPos, seconds);
    }

    private void playPrev(boolean silence) {
        if (null != core) {
            core.prev(silence);
        }
    }

    private void pauseCore() {
        if (null == core) {
            return;
        }
        logDebug("pause");
        core.pause();
    }

    private void playNext(boolean silence) {
        if (null != core) {
            core.next(silence);
        }
    }

    /**
     * Resources are released first, then stopSelf(startId). stopSelf has no effect if a newer
     * start command has arrived, but the resources are released either way.
     */
    private void stopAndCleanup(int startId) {
        releaseResources();
        stopSelf(startId);
    }

    private void togglePlayback() {
        if (null == core) {
            return;
        }
        core.toggle();
    }

    private void logInfo(String msg) {
        Logger.info("ExtensiveService", msg);
    }

    private void logDebug(String msg) {
        Logger.debug(TAG, msg);
    }

    /**
     * Runs on the looper thread through the queue. Repeated calls with the same id update the
     * foreground notification already shown.
     */
    private class StartForegroundTask implements Runnable {

        private final Notification notification;

        public StartForegroundTask(Notification notification) {
            this.notification = notification;
        }

        @Override
        public void run() {
            try {
                ExtensiveReviewService.this.startForeground(NOTIFICATION_ID, notification);
            } catch (Throwable e) {
                Logger.error(TAG, "dead system service", e);
            }
        }
    }

    /**
     * True means the app is in the foreground, false the background; ignored once core is
     * released.
     */
    private void setAppVisible(boolean visible) {
        if (null == core) {
            return;
        }
        core.handleAppVisible(visible);
    }
}
