/*
 * Builds activity PendingIntents that open app deep links: one carries check-in details as query
 * parameters and one opens the home tab. Each wraps an ACTION_VIEW intent with request code 0 and
 * FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE. Each also calls the analytics hooks before and after
 * PendingIntent.getActivity with the same arguments.
 */
package com.solvilix.speak.widget.utils

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.solvilix.speak.common.api.KtListenApi

object PendingIntentFactory {

    /**
     * 创建打卡提醒 PendingIntent
     */
    fun createCheckinPendingIntent(context: Context, checkInInfo: KtListenApi.CheckinDisplayInfo): PendingIntent {
        val pictureName = checkInInfo.displayImgInfo.name
        val timeRange = checkInInfo.timeRange
        val isCompentCheckin = if (checkInInfo.isCheckinToday) "true" else "false"
        // Each dynamic value goes through Uri.encode, so characters such as spaces, ':' or '&'
        // cannot break the query; for example, a time range of 08:00-09:00 is sent as
        // 08%3A00-09%3A00.
        val deepLink = "solvilix.native.app://speak/checkin_widget_home" +
                "?compent_name=" + Uri.encode("贝獭—连续打卡提醒（小）") +
                "&picture_name=" + Uri.encode(pictureName) +
                "&time_range=" + Uri.encode(timeRange) +
                "&is_compent_checkin=" + isCompentCheckin
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
        PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE);
        // Both factory methods use request code 0, but their intents differ in data URI, so the
        // system keeps them as separate PendingIntents. Two check-in intents with identical URIs
        // map to the same one. FLAG_IMMUTABLE must be given when targeting Android 12 or higher.
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent
    }

    /**
     * 创建首页 PendingIntent
     */
    fun createHomePendingIntent(context: Context): PendingIntent {
        val deepLink = "solvilix.native.app://speak/homepage?tab=0"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink))
        PushAutoTrackHelper.hookIntentGetActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE);
        val pendingIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE);
        return pendingIntent
    }
}
