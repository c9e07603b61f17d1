/*
 * Checks whether a widget provider already has placed instances, and asks the launcher to pin a
 * new one. On Android 8.0 and higher, when the launcher supports pinning, requestPinWidget gives
 * the system a broadcast PendingIntent aimed at PinnedWidgetCallbackReceiver, which fires once the
 * widget is added. Older versions fall back to the widget picker activity.
 */
package com.solvilix.speak.widget.utils

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetHost
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.solvilix.speak.widget.receiver.PinnedWidgetCallbackReceiver

object WidgetPinner {

    fun hasWidgetInstances(context: Context, widgetProvider: ComponentName): Boolean {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val widgetIds = appWidgetManager.getAppWidgetIds(widgetProvider)
        // A provider with no placed widgets returns an empty array, so this stays false until at
        // least one instance exists.
        return widgetIds != null && widgetIds.isNotEmpty()
    }

    /**
     * 将 Widget 添加到主页面
     */
    fun requestPinWidget(context: Activity, widgetProvider: ComponentName, callback: (Boolean) -> Unit) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        // Android 8.0+ (API 26+) 使用 requestPinAppWidget
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (appWidgetManager.isRequestPinAppWidgetSupported) {
                try {
                    // 创建回调 Intent，用于接收添加成功的回调
                    val callbackIntent = Intent(context, PinnedWidgetCallbackReceiver::class.java)
                    PushAutoTrackHelper.hookIntentGetBroadcast(context, 0, callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE);
                    val successCallback = PendingIntent.getBroadcast(
                        context, 0, callbackIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                    PushAutoTrackHelper.hookPendingIntentGetBroadcast(successCallback, context, 0, callbackIntent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE);
                    // The return value only says the system accepted the pin request, not that the
                    // widget was added; the add itself is signalled later through successCallback.
                    val success = appWidgetManager.requestPinAppWidget(widgetProvider, null, successCallback)
                    callback(success)
                } catch (e: Exception) {
                    callback(false)
                }
            } else {
                callback(false)
            }
        } else {
            // Android 7.1 及以下版本，使用传统方式
            // 注意：这种方式需要用户手动添加，无法直接添加到主页面
            val hostId = 1001
            val appWidgetHost = AppWidgetHost(context, hostId)
            val appWidgetId = appWidgetHost.allocateAppWidgetId()
            val intent = Intent(AppWidgetManager.ACTION_APPWIDGET_PICK)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            context.startActivityForResult(intent, 1002)
        }
    }
}
