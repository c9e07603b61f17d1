/*
 * Drives a 2x2 home-screen check-in widget. It fetches the user's check-in display info from the
 * network and redraws every instance of the widget in one of five styles: idle, not yet checked
 * in, checked in, countdown to midnight, or broken streak. Broadcasts reach onReceive, which
 * stores the action in a field. onUpdate then reads that field to decide whether to skip the
 * refresh, and requestUpdate starts one request. Each render method loads images asynchronously,
 * pushes the finished RemoteViews to all widget ids, and usually arms the next refresh through
 * AlarmScheduler. Shared preferences hold the last-update timestamps that gate repeated refreshes.
 */
package com.solvilix.speak.widget

import android.annotation.SuppressLint
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.SystemClock
import android.view.View
import android.widget.RemoteViews
import androidx.annotation.RequiresApi
import com.google.gson.JsonElement
import com.solvilix.base.http.resp.v3.RespException
import com.solvilix.biz.common.UserUtils
import com.solvilix.speak.R
import com.solvilix.speak.common.api.KtListenApi
import com.solvilix.speak.common.api.KtListenApi.CheckinDisplayInfo
import com.solvilix.speak.common.api.service.KtListenApiService
import com.solvilix.speak.learning.extensive.crosslearning.GsonFactory
import com.solvilix.speak.widget.utils.BitmapLoadCallback
import com.solvilix.speak.widget.utils.NetworkImageDownloader
import com.solvilix.speak.widget.utils.PendingIntentFactory
import com.solvilix.speak.widget.utils.RemoteImageLoader
import com.solvilix.speak.widget.utils.RemoteImageUpdater
import app.http.ErrorToastHandler
import app.http.WgResponseAdapter
import alarm.AlarmScheduler
import prefs.PrefStore
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import sentry.ExceptionLogger
import logging.Logger
import java.io.IOException
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * 打卡widget，2*2图片
 *
 */
class CheckInWidget2x2Provider : AppWidgetProvider() {

    /**
     * Holds the in-flight display-info request; requestUpdate returns early while this is still
     * subscribed, so one provider instance runs at most one request at a time.
     */
    private var subscription: Subscription? = null

    /**
     * Set by onReceive before onUpdate runs. onUpdate and requestUpdate compare it with the
     * heartbeat and check-in actions, so onUpdate depends on onReceive having assigned it first.
     */
    private var action: String? = null

    companion object {
        /**
         * The evening cut-off (23:00 local time) used both to cap the refresh delay and to tell
         * whether a heartbeat refresh happened after it.
         */
        private const val CHECKIN_HOUR = 23
        private const val CHECKIN_MINUTE = 0

        /**
         * 3 600 000 ms; as an Int, this value also bounds what getNextScheduleDelayMs can return.
         */
        private const val DEFAULT_DELAY_MS = 60 * 60 * 1000 //默认1小时更新一次状态

        /**
         * Milliseconds from now until 23:00:00.000 today. The result turns negative once that time
         * has passed, for example -1 800 000 at 23:30. At 21:15 it returns 6 300 000.
         */
        private fun getDelayToCheckinHourMs(): Long {
            val now = Calendar.getInstance()
            val checkinHour = now.clone() as Calendar
            checkinHour[Calendar.HOUR_OF_DAY] = CHECKIN_HOUR
            checkinHour[Calendar.MINUTE] = CHECKIN_MINUTE
            checkinHour[Calendar.SECOND] = 0
            checkinHour[Calendar.MILLISECOND] = 0
            return checkinHour.timeInMillis - now.timeInMillis
        }

        /**
         * Milliseconds until the coming midnight, found by moving the calendar one day ahead and
         * zeroing the time of day. The result is always positive, for example 1 800 000 at 23:30.
         */
        private fun getDelayToNextDayMs(): Long {
            val now = Calendar.getInstance()
            val nextDay = now.clone() as Calendar
            nextDay.add(Calendar.DATE, 1)
            nextDay[Calendar.HOUR_OF_DAY] = 0
            nextDay[Calendar.MINUTE] = 0
            nextDay[Calendar.SECOND] = 0
            nextDay[Calendar.MILLISECOND] = 0
            return nextDay.timeInMillis - now.timeInMillis
        }

        /**
         * Timestamp of the last heartbeat-triggered refresh. The check-in key below is this key
         * with ".checkin" appended, so the two values never collide.
         */
        private const val PREF_LAST_UPDATE_TIMESTAMP = "com.solvilix.words.widget.checkin.last_update_timestamp"
        private const val PREF_LAST_UPDATE_TIMESTAMP_CHECKIN = "$PREF_LAST_UPDATE_TIMESTAMP.checkin"

        /**
         * Writing 0 rather than removing the key means the gates see an epoch-old timestamp, which
         * is never "recent".
         */
        private fun clearTimestampPref(context: Context) {
            PrefStore.putLong(context, PREF_LAST_UPDATE_TIMESTAMP, 0)
        }

        private fun clearCheckinPref(context: Context) {
            PrefStore.putLong(context, PREF_LAST_UPDATE_TIMESTAMP_CHECKIN, 0)
        }

        /**
         * A default of -1 means that before any write, the time since the last update is huge, so
         * neither gate suppresses the first refresh.
         */
        private fun readTimestampPref(context: Context): Long {
            return PrefStore.getLong(context, PREF_LAST_UPDATE_TIMESTAMP, -1)
        }

        private fun readCheckinTimestampPref(context: Context): Long {
            return PrefStore.getLong(context, PREF_LAST_UPDATE_TIMESTAMP_CHECKIN, -1)
        }

        private fun writeTimestamp(context: Context, timestamp: Long) {
            PrefStore.putLong(context, PREF_LAST_UPDATE_TIMESTAMP, timestamp)
        }

        private fun writeCheckinTimestamp(context: Context, timestamp: Long) {
            PrefStore.putLong(context, PREF_LAST_UPDATE_TIMESTAMP_CHECKIN, timestamp)
        }

        /**
         * Caches the last known user id so that a later refresh can still query with it when
         * UserUtils returns null.
         */
        private fun writeUserId(context: Context, userId: String) {
            PrefStore.putString(context, "user_id", userId)
        }

        /**
         * Falls back to an empty string when no id has ever been cached.
         */
        private fun readUserId(context: Context): String {
            return PrefStore.getString(context, "user_id", "")!!
        }

        /**
         * The flag starts true, so reportMiniComponentAdd sends its event only on the first ever
         * update. onDisabled does not reset it.
         */
        private fun writeFirstAdd(context: Context, value: Boolean) {
            PrefStore.putBoolean(context, "isFirstAdd", value)
        }

        private fun readIsFirstAdd(context: Context): Boolean {
            return PrefStore.getBoolean(context, "isFirstAdd", true)
        }

        /**
         * True when today's date string matches the one saved by saveCheckinDate under a key
         * suffixed with the current user id. A different user therefore starts out not checked in.
         */
        fun isCheckedInToday(context: Context): Boolean {
            return todayDate() == PrefStore.getString(context, "check_in_date_" + UserUtils.getUserId(context), "")
        }

        /**
         * Sends the custom check-in action, limited to this app's package. onReceive turns it into
         * an update, and isUpdatedRecently throttles that update to once a minute.
         */
        fun sendCheckinUpdate(context: Context) {
            val intent = Intent("solvilix.appwidget.action.APPWIDGET_CHECKIN_UPDATE").apply {
                setPackage(context.packageName)
            }
            context.sendBroadcast(intent)
        }

        /**
         * Records today's date for the current user; isCheckedInToday compares against exactly
         * this string.
         */
        fun saveCheckinDate(context: Context) {
            val today = todayDate()
            PrefStore.putString(context, "check_in_date_" + UserUtils.getUserId(context), today)
        }

        /**
         * Builds year-month-day from Calendar. The month is zero-based, hence the +1, and no part
         * is zero-padded. Writer and reader both use this method, so the formats always agree.
         */
        private fun todayDate(): String {
            val calendar = Calendar.getInstance()
            return String.format("%s-%s-%s", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH))
        }
    }

    /**
     * Runs when the last widget instance is removed. It zeroes both gate timestamps so that a
     * newly added widget refreshes at once, and drops the downloaded image cache.
     */
    override fun onDisabled(context: Context) {
        clearTimestampPref(context)
        clearCheckinPref(context)
        Logger.info(
            "BaseAppWidgetProvider",
            "Widget被移除，清空图片缓存: ${CheckInWidget2x2Provider::class.java.simpleName}",
        )
        NetworkImageDownloader.getInstance(context).clearCache()
        super.onDisabled(context)
    }

    /**
     * Catches every Throwable and only reports it, so a failing refresh never crashes the
     * broadcast receiver.
     */
    override fun onReceive(context: Context, intent: Intent) {
        try {
            // Must be stored before onUpdate is reached; super.onReceive below also leads to
            // onUpdate with whatever action arrived.
            action = intent.action
            val debugInfo =
                intent.getStringExtra("solvilix.appwidget.action.DEBUG_INFO")
            Logger.info(
                "CheckinWidget",
                "onReceive, action=" + action + ", debug info: " + debugInfo + ", who: " + this,
            )

            // Looks up every placed instance of this provider, because the custom broadcasts carry
            // no widget ids of their own.
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val ids =
                appWidgetManager.getAppWidgetIds(
                    ComponentName(
                        context,
                        CheckInWidget2x2Provider::class.java,
                    ),
                )

            // Both custom actions are handled here directly. All other actions, including the
            // standard update broadcasts, go to the platform handler, which passes widget ids from
            // the intent to onUpdate.
            if (action == "solvilix.appwidget.action.APPWIDGET_CHECKIN_UPDATE" ||
                action == "solvilix.appwidget.action.APPWIDGET_HEART_BEAT"
            ) {
                // With no instance on the home screen there is nothing to redraw, so no request is
                // made.
                if (ids == null || ids.isEmpty()) {
                    return
                }

                onUpdate(context, appWidgetManager, ids)
            } else {
                super.onReceive(context, intent)
            }
        } catch (e: Throwable) {
            ExceptionLogger.report(e)
        }
    }

    /**
     * Decides whether a refresh may proceed. A heartbeat is dropped if handleHeartBeat has already
     * rescheduled it. A check-in broadcast is dropped if another one refreshed within the last
     * minute. Any other action always refreshes.
     */
    @SuppressLint("RemoteViewLayout")
    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        Logger.info("CheckinWidget", "onUpdate")
        //心跳需要处理
        if (action == "solvilix.appwidget.action.APPWIDGET_HEART_BEAT") {
            // A true result means a heartbeat refresh happened within 30 minutes; the next
            // heartbeat has been scheduled, so this one is skipped.
            val canHandle = handleHeartBeat(context)
            if (canHandle) {
                return
            }
        }

        //广播需要处理
        if (action == "solvilix.appwidget.action.APPWIDGET_CHECKIN_UPDATE") {
            //1分钟内更新过，跳过
            val installedRecently = isUpdatedRecently(context)
            // Only check-in broadcasts are throttled this way; heartbeats use their own 30-minute
            // window in handleHeartBeat.
            if (installedRecently) {
                return
            }
        }

        // Runs before the request on every refresh that gets this far, but sends its event only
        // once.
        reportMiniComponentAdd(context)

        requestUpdate(context, appWidgetManager, appWidgetIds)
    }

    /**
     * Starts the single network request that feeds every render path. The gate timestamps are
     * written before the request starts, so a failed request still counts as an update for the
     * throttling windows.
     */
    private fun requestUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        //保证只有一个请求
        subscription?.apply {
            // A finished or cancelled subscription reports isUnsubscribed as true, so only a
            // pending request blocks a new one.
            if (!isUnsubscribed) {
                return
            }
        }

        // A non-null id overwrites the cache. A null id leaves the previous value, which
        // readUserId then supplies.
        var userId = UserUtils.getUserId(context)
        if (userId != null) {
            writeUserId(context, userId)
        }

        // Only the timestamp that matches the triggering action is refreshed. Standard platform
        // updates touch neither key.
        if (action == "solvilix.appwidget.action.APPWIDGET_CHECKIN_UPDATE") {
            writeCheckinTimestamp(context, System.currentTimeMillis())
        }
        if (action == "solvilix.appwidget.action.APPWIDGET_HEART_BEAT") {
            writeTimestamp(context, System.currentTimeMillis())
        }

        // userId可以为null
        userId = readUserId(context)

        // The network call runs on the IO scheduler and its callbacks run on the main thread,
        // where the RemoteViews are built and pushed.
        subscription = KtListenApiService.instance
            .fetchCheckinWidgetsDisplayInfo(userId!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                WgResponseAdapter.create(
                    context,
                    object : ErrorToastHandler<CheckinDisplayInfo>() {
                        override fun onSuccess(data: CheckinDisplayInfo) {
                            Logger.info(
                                "CheckinWidget",
                                "onSuccess:" + GsonFactory.create().toJson(data),
                            )
                            renderByTextType(context, appWidgetManager, appWidgetIds, data)
                        }

                        // An authorization failure shows the generic default image, then the base
                        // handler's 401 behaviour still runs.
                        override fun on401(error: RespException?): Boolean {
                            Logger.warn("CheckinWidget", "on401")
                            renderDefaultImage(context, appWidgetManager, appWidgetIds, null)
                            return super.on401(error)
                        }

                        // The whole Throwable is logged as JSON through Gson, which serialises its
                        // fields.
                        override fun onFailure(throwable: Throwable) {
                            Logger.warn(
                                "CheckinWidget",
                                "onFailure:" + GsonFactory.create().toJson(throwable) + " ",
                            )
                            // IOException failures, such as network errors, leave whatever the
                            // widget already shows. Every other failure replaces it with the
                            // default image. Neither branch schedules another refresh.
                            if (!isIoException(throwable)) {
                                renderDefaultImage(context, appWidgetManager, appWidgetIds, null)
                            }
                        }
                    },
                ),
            )
    }

    /**
     * Picks the delay before the next refresh. Type 2 always waits the default hour. Other types
     * wait until 23:00 if that is sooner. Past 23:00 the negative result is pushed forward by one
     * hour, which lands on midnight.
     */
    private fun getNextScheduleDelayMs(textType: CheckinDisplayInfo): Int {
        var delayMs = DEFAULT_DELAY_MS
        // At 22:30 this gives min(3 600 000, 1 800 000) = 1 800 000, so the refresh fires at
        // 23:00.
        if (textType.textType != 2) {
            delayMs = min(delayMs.toLong(), getDelayToCheckinHourMs()).toInt()
        }
        // At 23:30 the delay is -1 800 000. Adding (24 - 23) * 3 600 000 gives 1 800 000, which
        // falls due at midnight.
        if (delayMs <= 0) {
            Logger.warn("CheckinWidget", "after countdown, delayMs: $delayMs")
            val hoursUntilEndOfDay = 24 - CHECKIN_HOUR
            delayMs += hoursUntilEndOfDay * 60 * 60 * 1000
        }
        // A final guard; exactly 23:00:00.000 would otherwise yield 0 after the adjustment above.
        if (delayMs <= 0) {
            Logger.warn(
                "CheckinWidget",
                "getNextScheduleDelayMs: delayMs <= 0, use default value: " + DEFAULT_DELAY_MS + "ms",
            )
            delayMs = DEFAULT_DELAY_MS
        }
        return delayMs
    }

    private fun isIoException(e: Throwable): Boolean {
        return e is IOException
    }

    /**
     * Chooses the renderer from the server's textType. Type 0 is idle, 1 depends on the check-in
     * flag, 3 is a broken streak, and 2 is a countdown. Unknown values fall through to the
     * check-in-status path.
     */
    private fun renderByTextType(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        textType: CheckinDisplayInfo,
    ) {
        if (textType.textType == 0) {
            renderIdle(context, appWidgetManager, appWidgetIds, textType)
            return
        }

        if (textType.textType == 1) {
            renderByCheckinStatus(context, appWidgetManager, appWidgetIds, textType)
            return
        }

        if (textType.textType == 3) {
            renderBrokenStreak(context, appWidgetManager, appWidgetIds, textType)
            return
        }

        // The countdown needs Chronometer count-down support, which exists from API 24 (N) onward.
        // Below that, type 2 also falls through to renderByCheckinStatus.
        if (textType.textType == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                renderCountdown(context, appWidgetManager, appWidgetIds, textType)
                return
            }
        }

        renderByCheckinStatus(context, appWidgetManager, appWidgetIds, textType)
    }

    /**
     * Shows only the artwork: the info container is hidden, and taps on either the background or
     * the flipper open the check-in intent.
     */
    private fun renderIdle(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        textType: CheckinDisplayInfo,
    ) {

        val layoutId = R.layout.widget_check_in_2x2_single_flipper
        val remoteViews = RemoteViews(context.packageName, layoutId)

        remoteViews.setViewVisibility(R.id.container_info, View.GONE)
        // Calls Chronometer.setStarted through reflection so that no timer keeps ticking in a
        // layout whose countdown is hidden. renderCheckedIn, renderUncheckin and
        // renderDefaultImage make the same call.
        remoteViews.setBoolean(R.id.chronometer, "setStarted", false)

        remoteViews.setOnClickPendingIntent(
            R.id.background,
            PendingIntentFactory.createCheckinPendingIntent(context, textType),
        )

        remoteViews.setOnClickPendingIntent(
            R.id.view_flipper_animation,
            PendingIntentFactory.createCheckinPendingIntent(context, textType),
        )

        // loadDisplayImage fills the given logo and background ids, then calls back; only then are
        // the views pushed and the next refresh armed.
        RemoteImageLoader.loadDisplayImage(
            context,
            remoteViews,
            textType,
            object : BitmapLoadCallback {
                override fun onLoaded(
                    background: BitmapDrawable,
                    defaultForegroundBitmap: BitmapDrawable?,
                ) {
                    // The same RemoteViews is applied to every instance, so all copies of the
                    // widget look identical.
                    for (appWidgetId in appWidgetIds) {
                        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
                    }

                    scheduleNext(context, getNextScheduleDelayMs(textType), "renderIdle refresh")
                }

                // A failed image load still arms the normal refresh, so the widget retries at the
                // usual time.
                override fun onFailed() {
                    renderDefaultImage(context, appWidgetManager, appWidgetIds, null)
                    scheduleNext(
                        context,
                        getNextScheduleDelayMs(textType),
                        "renderIdle refresh, but failed",
                    )
                }
            },
            R.id.checkin_logo,
            R.id.background,
        )

        // 加载动态图
        loadImages(context, remoteViews, textType, appWidgetManager, appWidgetIds)
    }

    /**
     * The "not yet checked in" view shows the streak count with a day suffix, in the colour sent
     * by the server. The countdown and checked-in containers are hidden so that only one state is
     * visible in the shared layout.
     */
    private fun renderUncheckin(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        textType: CheckinDisplayInfo,
    ) {

        val layoutId = R.layout.widget_check_in_2x2_single_flipper
        val remoteViews = RemoteViews(context.packageName, layoutId)

        remoteViews.setOnClickPendingIntent(
            R.id.background,
            PendingIntentFactory.createCheckinPendingIntent(context, textType),
        )

        // flipper 点击区域
        remoteViews.setOnClickPendingIntent(
            R.id.view_flipper_animation,
            PendingIntentFactory.createCheckinPendingIntent(context, textType),
        )

        remoteViews.setViewVisibility(
            R.id.container_info,
            View.VISIBLE,
        )
        // Each state toggles all three sibling containers, because the layout keeps all of them
        // and a RemoteViews update only changes what it sets.
        remoteViews.setViewVisibility(R.id.container_uncheckin, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.container_countdown, View.GONE)
        remoteViews.setViewVisibility(R.id.container_checkin, View.GONE)
        remoteViews.setViewVisibility(R.id.checkin_logo, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.checkin_logo_v2, View.GONE)
        remoteViews.setBoolean(R.id.chronometer, "setStarted", false)

        RemoteImageLoader.loadDisplayImage(
            context,
            remoteViews,
            textType,
            object : BitmapLoadCallback {
                override fun onLoaded(
                    background: BitmapDrawable,
                    defaultForegroundBitmap: BitmapDrawable?,
                ) {
                    // Texts and colours are set only after the images arrive, in the same
                    // RemoteViews that is then pushed.
                    remoteViews.setTextViewText(
                        R.id.tv_check_in_day,
                        textType.continuousCheckinDays.toString() + "",
                    )
                    // Color.parseColor throws IllegalArgumentException for a string that is not a
                    // recognised colour format.
                    remoteViews.setTextColor(R.id.tv_check_in_day, Color.parseColor(textType.displayImgInfo.color))
                    remoteViews.setTextViewText(R.id.tv_check_in, "天")
                    remoteViews.setTextColor(R.id.tv_check_in, Color.parseColor(textType.displayImgInfo.color))
                    for (appWidgetId in appWidgetIds) {
                        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
                    }

                    scheduleNext(
                        context,
                        getNextScheduleDelayMs(textType),
                        "renderUncheckin refresh",
                    )
                }

                // Falls back to the not-checked-in placeholder drawable instead of the generic
                // one.
                override fun onFailed() {
                    renderDefaultImage(
                        context,
                        appWidgetManager,
                        appWidgetIds,
                        R.drawable.widget_uncheck_in_2x2_default,
                    )
                    // Unlike the other failure paths, this one retries after a fixed 10 000 ms
                    // rather than the computed delay.
                    scheduleNext(context, 10000, "renderUncheckin retry")
                }
            },
            R.id.checkin_logo,
            R.id.background,
        )

        // 加载动态图
        loadImages(context, remoteViews, textType, appWidgetManager, appWidgetIds)
    }

    /**
     * Mirrors renderUncheckin, but shows the checked-in container and writes the streak into the
     * day and suffix views beside a different logo id.
     */
    private fun renderCheckedIn(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        textType: CheckinDisplayInfo,
    ) {
        // Uses the same flipper layout as the idle and not-checked-in states; only visibility and
        // text differ.
        val layoutId = R.layout.widget_check_in_2x2_single_flipper
        val remoteViews = RemoteViews(context.packageName, layoutId)

        remoteViews.setOnClickPendingIntent(
            R.id.background,
            PendingIntentFactory.createCheckinPendingIntent(context, textType),
        )

        // flipper 点击区域
        remoteViews.setOnClickPendingIntent(
            R.id.view_flipper_animation,
            PendingIntentFactory.createCheckinPendingIntent(context, textType),
        )

        remoteViews.setViewVisibility(R.id.container_info, View.VISIBLE)
        remoteViews.setViewVisibility(R.id.container_uncheckin, View.GONE)
        remoteViews.setViewVisibility(R.id.container_countdown, View.GONE)
        // The countdown container stays hidden here, so no countdown timer appears while checked
        // in.
        remoteViews.setViewVisibility(R.id.container_checkin, View.VISIBLE)
        remoteViews.setBoolean(R.id.chronometer, "setStarted", false)
        RemoteImageLoader.loadDisplayImage(
            context,
            remoteViews,
            textType,
            object : BitmapLoadCallback {
                override fun onLoaded(
                    background: BitmapDrawable,
                    defaultForegroundBitmap: BitmapDrawable?,
                ) {
                    remoteViews.setTextViewText(
                        R.id.day,
                        textType.continuousCheckinDays.toString() + "",
                    )
                    remoteViews.setTextColor(R.id.day, Color.parseColor(textType.displayImgInfo.color))
                    remoteViews.setTextViewText(R.id.suffix, "天")
                    remoteViews.setTextColor(R.id.suffix, Color.parseColor(textType.displayImgInfo.color))
                    for (appWidgetId in appWidgetIds) {
                        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
                    }
                    scheduleNext(
                        context,
                        getNextScheduleDelayMs(textType),
                        "renderCheckin refresh",
                    )
                }

                override fun onFailed() {
                    renderDefaultImage(
                        context,
                        appWidgetManager,
                        appWidgetIds,
                        R.drawable.widget_check_in_2x2_default,
                    )
                    scheduleNext(
                        context,
                        getNextScheduleDelayMs(textType),
                        "renderCheckin refresh, but failed",
                    )
                }
            },
            R.id.logo,
            R.id.background,
        )

        // 加载动态图
        loadImages(context, remoteViews, textType, appWidgetManager, appWidgetIds)
    }

    /**
     * Shows a chronometer counting down to midnight, on the plain 2x2 layout. Neither the flipper
     * click nor loadImages is set up here, so this state shows static artwork only.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    private fun renderCountdown(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        textType: CheckinDisplayInfo,
    ) {
        // This layout differs from the flipper layout used by the other states.
        val layoutId = R.layout.widget_check_in_2x2
        val remoteViews = RemoteViews(context.packageName, layoutId)

        // Both the chronometer base and the alarm delay come from this one value, so the display
        // and the refresh agree. For example, at 23:30 this value is 1 800 000.
        val countdownTarget = getDelayToNextDayMs()
        // A Chronometer base is measured on the elapsedRealtime clock, so the target is the
        // current elapsed time plus the remaining duration.
        val chronometerBase = countdownTarget + SystemClock.elapsedRealtime()

        RemoteImageLoader.loadDisplayImage(
            context,
            remoteViews,
            textType,
            object : BitmapLoadCallback {
                override fun onLoaded(
                    background: BitmapDrawable,
                    defaultForegroundBitmap: BitmapDrawable?,
                ) {
                    remoteViews.setViewVisibility(R.id.container_info, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.container_uncheckin, View.GONE)
                    remoteViews.setViewVisibility(R.id.container_countdown, View.VISIBLE)
                    remoteViews.setViewVisibility(R.id.container_checkin, View.GONE)
                    remoteViews.setTextColor(R.id.chronometer, Color.parseColor(textType.displayImgInfo.color))

                    remoteViews.setOnClickPendingIntent(
                        R.id.background,
                        PendingIntentFactory.createCheckinPendingIntent(
                            context,
                            textType,
                        ),
                    )

                    // Switches the chronometer to count down toward the base instead of counting
                    // up from it.
                    remoteViews.setBoolean(R.id.chronometer, "setCountDown", true)
                    // The "%s" format shows only the remaining time, and the final argument starts
                    // the ticking.
                    remoteViews.setChronometer(
                        R.id.chronometer,
                        chronometerBase,
                        "%s",
                        true,
                    )
                    for (appWidgetId in appWidgetIds) {
                        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
                    }

                    // 倒数结束后1秒刷新状态
                    AlarmScheduler.scheduleCountdownUpdate(context, countdownTarget + 1000)
                }

                // Even without artwork, the post-midnight refresh is armed so the widget leaves
                // the countdown state.
                override fun onFailed() {
                    renderDefaultImage(
                        context,
                        appWidgetManager,
                        appWidgetIds,
                        R.drawable.widget_uncheck_in_2x2_default,
                    )

                    // 倒数结束后1秒刷新状态
                    AlarmScheduler.scheduleCountdownUpdate(context, countdownTarget + 1000)
                }
            },
            R.id.countdown_logo,
            R.id.background,
        )
    }

    /**
     * Shows how long the streak has been broken, in the server's colour, on its own layout. No
     * follow-up refresh is scheduled on either outcome.
     */
    private fun renderBrokenStreak(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        textType: CheckinDisplayInfo,
    ) {

        // Uses a third layout, separate from the flipper and countdown ones.
        val layoutId = R.layout.widget_un_check_in_2x2
        val remoteViews = RemoteViews(context.packageName, layoutId)

        remoteViews.setOnClickPendingIntent(
            R.id.background,
            PendingIntentFactory.createCheckinPendingIntent(context, textType),
        )

        // flipper 点击区域
        remoteViews.setOnClickPendingIntent(
            R.id.view_flipper_animation,
            PendingIntentFactory.createCheckinPendingIntent(context, textType),
        )

        RemoteImageLoader.loadDisplayImage(
            context,
            remoteViews,
            textType,
            object : BitmapLoadCallback {
                override fun onLoaded(
                    background: BitmapDrawable,
                    defaultForegroundBitmap: BitmapDrawable?,
                ) {
                    remoteViews.setTextColor(R.id.tv_check_in_day, Color.parseColor(textType.displayImgInfo.color))
                    remoteViews.setTextColor(R.id.tv_check_in, Color.parseColor(textType.displayImgInfo.color))

                    // Whole weeks are shown in weeks, for example 14 becomes 2 with the week
                    // suffix, while 10 stays 10 with the day suffix. A value of 0 also passes this
                    // test and shows 0 weeks.
                    if (textType.brokenCheckinDays % 7 == 0) {
                        remoteViews.setTextViewText(
                            R.id.tv_check_in_day,
                            (textType.brokenCheckinDays / 7).toString(),
                        )
                        remoteViews.setTextViewText(R.id.tv_check_in, "周")
                    } else {
                        remoteViews.setTextViewText(
                            R.id.tv_check_in_day,
                            textType.brokenCheckinDays.toString(),
                        )
                        remoteViews.setTextViewText(R.id.tv_check_in, "天")
                    }

                    for (appWidgetId in appWidgetIds) {
                        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
                    }
                }

                // Falls back to the broken-streak placeholder drawable.
                override fun onFailed() {
                    renderDefaultImage(
                        context,
                        appWidgetManager,
                        appWidgetIds,
                        R.drawable.widget_check_in_2x2_break,
                    )
                }
            },
            R.id.checkin_logo,
            R.id.background,
        )

        // 加载动态图
        loadImages(context, remoteViews, textType, appWidgetManager, appWidgetIds)
    }

    /**
     * Adds the animated images to a RemoteViews that the caller is also filling through
     * loadDisplayImage. Both callbacks push the same object, so whichever finishes later sends the
     * combined state.
     */
    private fun loadImages(
        context: Context,
        remoteViews: RemoteViews,
        textType: CheckinDisplayInfo,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
    ) {
        // Without URLs the static background stays as the only artwork.
        if (textType.displayImgInfo.urls.isNullOrEmpty()) {
            return
        }

        RemoteImageUpdater.updateImages(
            context,
            remoteViews,
            textType.displayImgInfo.urls!!,
            object : RemoteImageUpdater.UpdateCallback {
                override fun onSuccess(remoteViews: RemoteViews) {
                    // Hides the static background so the downloaded animation underneath it
                    // becomes visible.
                    remoteViews.setViewVisibility(R.id.background, View.GONE)
                    for (appWidgetId in appWidgetIds) {
                        appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
                    }
                }

                // An animation failure is only logged; the static image already pushed stays in
                // place.
                override fun onError(error: String) {
                    Logger.error("NetworkImageDownloader", "onError: $error")
                }
            },
        )
    }

    /**
     * Chooses between the checked-in and not-checked-in views from the server's flag, not from the
     * locally saved check-in date.
     */
    private fun renderByCheckinStatus(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        textType: CheckinDisplayInfo,
    ) {
        if (textType.isCheckinToday) {
            renderCheckedIn(context, appWidgetManager, appWidgetIds, textType)
        } else {
            renderUncheckin(context, appWidgetManager, appWidgetIds, textType)
        }
    }

    /**
     * @param imageRes 可为null
     */
    private fun renderDefaultImage(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        imageRes: Int?,
    ) {
        // The parameter is shadowed by a local so that null can be swapped for the generic
        // drawable.
        var imageRes = imageRes
        if (imageRes == null) {
            imageRes = R.drawable.widget_check_in_2x2
        }
        // Uses the countdown's plain layout, with the info container hidden and the chronometer
        // stopped, so only the fallback image shows.
        val layoutId = R.layout.widget_check_in_2x2
        val remoteViews = RemoteViews(context.packageName, layoutId)
        // Taps here open the home intent rather than the check-in intent used by every other
        // state.
        remoteViews.setOnClickPendingIntent(
            R.id.background,
            PendingIntentFactory.createHomePendingIntent(context),
        )
        remoteViews.setImageViewResource(R.id.background, imageRes)
        remoteViews.setViewVisibility(R.id.container_info, View.GONE)
        remoteViews.setBoolean(R.id.chronometer, "setStarted", false)
        for (appWidgetId in appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews)
        }
    }

    /**
     * Every delayed refresh goes through this one call to AlarmScheduler.scheduleUpdate, with the
     * reason kept for the log.
     */
    private fun scheduleNext(
        context: Context,
        delayMs: Int,
        reason: String,
    ) {
        AlarmScheduler.scheduleUpdate(context, reason, delayMs)
        Logger.info("CheckinWidget", "scheduleNext update in " + delayMs + "ms for reason: " + reason)
    }

    /**
     * 1分钟内由打卡广播触发过更新
     */
    private fun isUpdatedRecently(context: Context): Boolean {
        // Reads the timestamp that requestUpdate writes for check-in broadcasts.
        val lastUpdate = readCheckinTimestampPref(context)
        val currentTimeMillis = System.currentTimeMillis()
        val timeInterval =
            TimeUnit.MINUTES.toMillis(1)
        // If the key holds its default of -1 or was cleared to 0, the difference is enormous and
        // this returns false.
        return currentTimeMillis - lastUpdate < timeInterval // timeInterval内更新即认为是更新过了
    }

    /**
     * Returns true, and skips the heartbeat, only when a heartbeat refresh ran within 30 minutes
     * and the 23:00 boundary has not been crossed since. Otherwise the caller continues with a
     * full refresh.
     */
    private fun handleHeartBeat(context: Context): Boolean {
        val lastUpdate = readTimestampPref(context)
        val currentTimeMillis = System.currentTimeMillis()
        val timeInterval =
            TimeUnit.MINUTES.toMillis(30)

        // 30分钟内更新过
        if (currentTimeMillis - lastUpdate >= timeInterval) {
            // A missing (-1) or cleared (0) timestamp always lands here.
            return false
        }

        // 检测countdown一直失败
        val delayMs = getDelayToCheckinHourMs()
        // When the delay is not positive, it is already 23:00 or later, and now + delay is today's
        // 23:00. At 23:10 with a last update at 22:50, 22:50 is before 23:00, so the refresh goes
        // ahead to catch the post-cut-off state.
        if (delayMs <= 0 && lastUpdate < currentTimeMillis + delayMs) {
            Logger.warn(
                "CheckinWidget",
                "handleUpdate, but never updated after countdown",
            )
            return false
        }

        Logger.warn(
            "CheckinWidget",
            "handleUpdate: diff <= 30 minutes, return",
        )

        // A skipped heartbeat still arms the next one an hour out, so the alarm chain never stops.
        scheduleNext(context, DEFAULT_DELAY_MS, "retry heart beat")

        return true
    }

    /**
     * Sends a one-time analytics event when the widget is first updated.
     */
    private fun reportMiniComponentAdd(context: Context) {
        if (readIsFirstAdd(context)) {
            // The flag is cleared before the request, so the event is not sent again even if the
            // request fails.
            writeFirstAdd(context, false)
            val properties = HashMap<String, String>()
            properties["compent_name"] = "贝獭—连续打卡提醒（小）"
            val trackBeatModel = KtListenApi.TrackBeatModel("Listen_Minicomponent_Add", properties)
            // Both handlers are empty; the outcome of the tracking call does not affect the
            // widget.
            KtListenApiService.instance.trackBeat(trackBeatModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    WgResponseAdapter.create(
                        context,
                        object : ErrorToastHandler<JsonElement>() {
                            override fun onSuccess(data: JsonElement) {
                            }

                            override fun onFailure(error: Throwable?) {
                            }
                        },
                    ),
                )
        }
    }
}
