/*
 * Reports how many kilobytes this app's own UID sent and received over mobile and Wi-Fi since a
 * stored timestamp, once at least 24 hours have passed. check starts a coroutine on the activity's
 * lifecycle scope, and checkAndReport moves it to the IO dispatcher. checkAndReport decides from
 * the stored timestamp and a remote A/B group whether to report, and queryBytesForType sums the
 * traffic buckets for one network type. The stored timestamp is the only shared state: it gates
 * the interval and is the start of the next measured window.
 */
package com.solvilix.core.apm.network

import android.app.Activity
import android.app.usage.NetworkStats
import android.app.usage.NetworkStatsManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Process
import android.text.TextUtils
import androidx.annotation.RequiresApi
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.solvilix.core.network.coroutine.awaitResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import prefs.PrefStore
import abtest.ABTestHelper
import tracking.AnalyticsEvent
import tracking.EventTracker
import logging.Logger

object NetworkUsageReporter {

    private const val TAG = "NetworkUsageReporter"
    private const val KEY_LAST_REPORT_TIME = "key_network_usage_last_report_time"
    private const val ONE_DAY_MS = 24 * 60 * 60 * 1000L

    /**
     * Activities that are not a LifecycleOwner are never checked. The coroutine holds only the
     * application context and is cancelled with the activity's lifecycle.
     */
    fun check(activity: Activity) {
        val appContext = activity.applicationContext
        if (activity is LifecycleOwner) {
            activity.lifecycleScope.launch {
                checkAndReport(appContext)
            }
        }
    }

    private suspend fun checkAndReport(context: Context) = withContext(Dispatchers.IO) {
        val lastReportTime = PrefStore.getLong(context, KEY_LAST_REPORT_TIME, 0L)
        val nowTime = System.currentTimeMillis()

        // With no stored window start, only the timestamp is saved, so the first report covers
        // traffic from this moment on.
        if (lastReportTime == 0L) {
            PrefStore.putLong(context, KEY_LAST_REPORT_TIME, nowTime)
            Logger.debug(TAG, "首次检查，保存时间戳: $nowTime")
            return@withContext
        }

        // For example, a stored 1,000,000 and a now of 50,000,000 give 49,000,000 ms, below
        // 86,400,000, so it returns without touching the stored timestamp and keeps the window
        // start.
        if (nowTime - lastReportTime < ONE_DAY_MS) {
            Logger.debug(TAG, "interval 不足 1 天，直接返回, 时间间隔: ${nowTime - lastReportTime}")
            return@withContext
        }

        // If the fetch fails, the default stays not_upload, so the check falls into the branch
        // that advances the timestamp without reporting.
        var group = "not_upload"
        try {
            val result = ABTestHelper.getAbTestFromRemote(context, "kamoz", "not_upload").awaitResult()
            group = result
        } catch (e: Exception) {
            Logger.error(TAG, "获取 ABTest 配置失败", e)
        }

        try {
            // 判断 group 是否是 upload 组
            val isUploadGroup = TextUtils.equals(group, "upload")

            if (isUploadGroup) {
                val myUid = Process.myUid()
                val nsm =
                    context.getSystemService(Context.NETWORK_STATS_SERVICE) as NetworkStatsManager

                val mobileBytes = queryBytesForType(
                    nsm,
                    ConnectivityManager.TYPE_MOBILE,
                    lastReportTime,
                    nowTime,
                    myUid
                )
                val wifiBytes = queryBytesForType(
                    nsm,
                    ConnectivityManager.TYPE_WIFI,
                    lastReportTime,
                    nowTime,
                    myUid
                )

                // 字节转换为 KB，向下取整
                val mobileTotal = (mobileBytes / 1024.0).toLong()
                // Floor division to whole KB: 1,500 bytes gives 1 and 1,000 gives 0, so under 1 KB
                // on both types counts as no traffic.
                val wifiTotal = (wifiBytes / 1024.0).toLong()

                // 只要 mobile 或 wifi 其中之一大于0，就进行上报
                if (mobileTotal > 0 || wifiTotal > 0) {
                    // 无论上报成功还是失败，都更新上报频次时间
                    PrefStore.putLong(context, KEY_LAST_REPORT_TIME, nowTime)
                    EventTracker.get(AnalyticsEvent::class.java)
                        .event("arch-network_usage_report")
                        .put("time_period_from", lastReportTime)
                        .put("time_period_to", nowTime)
                        .put("mobile_total_kb", mobileTotal)
                        .put("wifi_total_kb", wifiTotal)
                        .report()
                    Logger.debug(TAG, "上报成功: mobile=${mobileTotal}KB, wifi=${wifiTotal}KB")
                } else {
                    // 流量为 0 时 bucket 可能尚未落盘，不更新时间戳，避免丢失一次上报。
                    Logger.debug(TAG, "没有流量，跳过上报和时间戳更新（bucket 可能尚未落盘）")
                }
            } else {
                // 不是 upload 组，不上报，更新上报时间
                Logger.debug(TAG, "ABTest 配置为 not_upload，不上报")
                // Moving the window start here means a later switch to the upload group measures
                // only from this moment.
                PrefStore.putLong(context, KEY_LAST_REPORT_TIME, nowTime)
            }
        } catch (e: Exception) {
            // The timestamp is stored before report is called, so if the report throws, this
            // window is still consumed.
            Logger.error(TAG, "checkAndReport failed", e)
        }
    }

    @RequiresApi
    private fun queryBytesForType(
        nsm: NetworkStatsManager,
        networkType: Int,
        startTime: Long,
        endTime: Long,
        uid: Int
    ): Long {
        var totalBytes: Long = 0
        var stats: NetworkStats? = null
        // Both directions of every bucket in the window are summed, and getNextBucket refills the
        // one Bucket object. On an exception, the bytes summed so far are returned, or 0 if the
        // query itself failed, which the caller treats as no traffic.
        try {
            stats = nsm.queryDetailsForUid(
                networkType, null, startTime, endTime, uid
            )
            val bucket = NetworkStats.Bucket()
            while (stats.hasNextBucket()) {
                stats.getNextBucket(bucket)
                totalBytes += bucket.rxBytes + bucket.txBytes
            }
        } catch (e: Exception) {
            Logger.error(TAG, "getUidBytes failed for type $networkType", e)
        } finally {
            stats?.close()
        }
        return totalBytes
    }
}
