/*
 * Shows one custom-layout notification for an APK download and turns a tap on it into an install.
 * start must run first: it creates the channel, builds the shared RemoteViews and notification,
 * and registers a receiver for click and dismiss broadcasts. updateProgress, onDownloadFailed and
 * onDownloadCompleted then rewrite the status text on that RemoteViews and repost it under one
 * fixed ID. All state lives in this object's fields, and ApkInstaller receives the file when the
 * user taps after completion.
 */
package com.solvilix.core.appupdate.notification

import android.annotation.TargetApi
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import app.res.ViewIds
import app.res.LayoutIds
import app.res.StringIds
import com.solvilix.core.appupdate.ApkInstaller
import java.io.File

internal object UpdateNotification {

    /**
     * A fixed ID makes every notify replace the same notification and lets cancelNotification
     * remove it.
     */
    private const val NOTIFICATION_ID = -6888

    private var remoteViews: RemoteViews? = null

    private var notification: Notification? = null

    /**
     * Guards register and unregister so each runs once per cycle, since Context.unregisterReceiver
     * throws for a receiver that is not registered.
     */
    private var receiverRegistered = false

    private var receiver: BroadcastReceiver? = null

    private var intentFilter: IntentFilter? = null

    private var apkFile: File? = null

    /**
     * Set when the user dismisses the notification and never reset here, so later progress updates
     * stay hidden for the rest of the process.
     */
    private var silent: Boolean = false


    /**
     * Bound to the main looper, so delayed shows run on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private var listener: ClickListener? = null

    interface ClickListener {
        fun onClick()
    }


    private fun buildNotification(context: Context, appName: String, icon: Int) {
        val remoteViews = RemoteViews(context.packageName, LayoutIds.biz_core_layout_appupdate_notification).also {
            this.remoteViews = it
        }
        remoteViews.setTextViewText(ViewIds.tv_app_name, appName)
        remoteViews.setImageViewResource(ViewIds.iv_app_icon, icon)

        val clickIntent = Intent(ACTION_CLICK)
        // Both PendingIntents use request code 0 but differ by action, so they stay distinct, and
        // FLAG_CANCEL_CURRENT replaces any left from an earlier start.
        val clickPendingIntent = PendingIntent.getBroadcast(
                context, 0, clickIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val deleteIntent = Intent(ACTION_DELETE)
        val deletePendingIntent = PendingIntent.getBroadcast(
                context, 0, deleteIntent,
                PendingIntent.FLAG_CANCEL_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Only the layout's root view fires the click broadcast; no content intent is set on the
        // builder.
        remoteViews.setOnClickPendingIntent(ViewIds.root, clickPendingIntent)

        val notification = NotificationCompat.Builder(context, Channel.ID)
                .setSmallIcon(icon)
                .setContent(remoteViews)
                .setDeleteIntent(deletePendingIntent)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .build()
        this.notification = notification
    }

    @TargetApi(Build.VERSION_CODES.O)
    private fun createChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = context.getString(StringIds.biz_core_appupdate_channel_name)
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            val channel = NotificationChannel(Channel.ID, name, importance)
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun initBroadcast(context: Context) {
        receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    ACTION_CLICK -> {
                        // A tap before onDownloadCompleted sets apkFile is ignored. The receiver
                        // is unregistered before installing, so a second tap cannot start another
                        // install. The listener still fires if context is null.
                        apkFile?.let { file ->
                            context?.let {
                                unregisterReceiver(it)
                                cancelNotification(it)
                                ApkInstaller.install(it, file)
                            }
                            listener?.onClick()
                        }
                    }
                    ACTION_DELETE -> {
                        // Dismissal unregisters the receiver; onDownloadCompleted registers it
                        // again so the reposted notification can be tapped.
                        silent = true
                        context?.let {
                            unregisterReceiver(it)
                        }
                    }
                }
            }
        }

        intentFilter = IntentFilter().apply {
            addAction(ACTION_CLICK)
            addAction(ACTION_DELETE)
        }

        registerReceiver(context)
    }

    private fun registerReceiver(context: Context) {
        // Does nothing unless initBroadcast has created the receiver and filter. A failed
        // registration is logged and leaves receiverRegistered false.
        if (!receiverRegistered && receiver != null && intentFilter != null) {
            try {
                context.registerReceiver(receiver, intentFilter)
                receiverRegistered = true
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun unregisterReceiver(context: Context) {
        if (receiverRegistered && receiver != null) {
            try {
                context.unregisterReceiver(receiver)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Cleared in finally so a throwing unregister cannot leave the flag stuck as
                // registered.
                receiverRegistered = false
            }
        }
    }

    fun cancelNotification(context: Context) {
        val ctx = context.applicationContext
        val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(NOTIFICATION_ID)
        // Cancelling also drops the receiver, so stale taps or dismissals are no longer handled.
        unregisterReceiver(ctx)
    }

    fun start(context: Context, appName: String, icon: Int) {
        val ctx = context.applicationContext
        createChannel(ctx)
        buildNotification(ctx, appName, icon)
        initBroadcast(ctx)
    }

    fun onDownloadFailed(context: Context) {
        val ctx = context.applicationContext
        remoteViews?.setTextViewText(ViewIds.tv_status, ctx.getString(StringIds.biz_core_appupdate_download_failed))
        // After a failure the receiver stays off, so tapping the failed notification does nothing.
        unregisterReceiver(ctx)
        postShowNotification(ctx)
    }

    fun onDownloadCompleted(context: Context, apk: File) {
        val ctx = context.applicationContext
        apkFile = apk
        remoteViews?.setTextViewText(ViewIds.tv_status, ctx.getString(StringIds.biz_core_appupdate_download_completed))
        registerReceiver(ctx)
        postShowNotification(ctx)
    }

    private fun postShowNotification(context: Context) {
        // The final result is shown 500 ms later and, unlike updateProgress, ignores silent, so a
        // dismissed notification reappears with the outcome.
        handler.postDelayed({
            showNotification(context)
        }, 500L)
    }

    fun setListener(listener: ClickListener?) {
        this.listener = listener
    }

    fun showNotification(context: Context) {
        val ctx = context.applicationContext
        val notificationManager = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Does nothing until start has built the notification.
            notification?.let {
                notificationManager.notify(NOTIFICATION_ID, it)
            }
    }

    fun updateProgress(context: Context, progress: Int) {
        val ctx = context.applicationContext
        remoteViews?.apply {
            // The bar's maximum is 100, so progress is expected in 0..100. For example, 42 fills
            // the bar to 42 of 100 and formats 42 into the status string.
            setTextViewText(ViewIds.tv_status, ctx.getString(StringIds.biz_core_appupdate_downloading, progress))
            setProgressBar(ViewIds.progress_bar, 100, progress, false)
        }
        // Once dismissed, the text and bar are still updated but not reposted, so the last values
        // appear if the result is shown later.
        when(silent) {
            false -> showNotification(ctx)
            true -> Unit
        }
    }

    private const val ACTION_CLICK = "com.solvilix.core.appupdate.notification.ACTION_CLICK"
    private const val ACTION_DELETE = "com.solvilix.core.appupdate.notification.ACTION_DELETE"

    internal class Channel {
        companion object {
            internal const val ID = "channel_app_update"
        }
    }
}
