/*
 * Decides, each time the app returns to the foreground, whether to upload logs, treating a return
 * after a long stay in the background as a hot start. onBackground stamps the current time into a
 * companion field that every instance shares. onForeground reads that field through
 * shouldTriggerLogUpload, which requires the A/B group for "bbqufu" to be "enable" and the
 * background stay to exceed the threshold. updateAbTest refreshes that A/B value from remote and
 * does not depend on the listener callbacks.
 */
package app.startup.hotlog

import android.app.Activity
import android.content.Context
import app.foreground.ForegroundObserver
import abtest.ABTestHelper
import logging.LogUploader
import logging.Logger

/**
 * 热启动事件由 Activity 触发, 事件发生时写 Log
 */

class HotStartupLogger : ForegroundObserver.ForegroundListener {

    companion object {

        @JvmStatic
        fun updateAbTest(context: Context) {
            updateAbTestFromRemote(context)
        }

        /**
         * Zero means no background time has been recorded yet, so a foreground event before any
         * onBackground never uploads.
         */
        private var backgroundTimeMillis: Long = 0

        private fun updateAbTestFromRemote(context: Context) {
            Logger.d("HotStartupLogUpload","updateAbTestFromRemote: updating ABTest for bbqufu")
            ABTestHelper.refresh(context, "bbqufu")
        }
    }

    override fun onForeground(activity: Activity?) {
        Logger.d("HotStartupLogUpload","onForeground: app returned to foreground")
        // A null activity skips both the check and the upload, because the uploader is given the
        // activity.
        activity?.let {
            if (shouldTriggerLogUpload(activity)) {
                Logger.d("HotStartupLogUpload","onForeground: triggering hot startup log upload")
                LogUploader.upload(activity)
            } else {
                Logger.d("HotStartupLogUpload","onForeground: conditions not met, skipping log upload")
            }
        }
    }

    override fun onBackground() {
        Logger.d("HotStartupLogUpload","onBackground: app moved to background")
        recordBackgroundTime()
    }

    /**
     * 判断应用是否持续后台足够长时间
     */
    private fun isBackgroundTimeExceeded(thresholdMillis: Long = 30 * 60L * 1000L): Boolean {
        if (backgroundTimeMillis == 0L) {
            Logger.d("HotStartupLogUpload","isBackgroundTimeExceed: no background time recorded")
            return false
        }
        // Example with the default threshold of 1,800,000 ms: backgrounded at 1,000,000 and
        // foregrounded at 2,800,001 gives a delta of 1,800,001, which uploads. A delta of exactly
        // 1,800,000 does not, because the test is strictly greater.
        val deltaTime = System.currentTimeMillis() - backgroundTimeMillis
        val exceeded = deltaTime > thresholdMillis
        Logger.d("HotStartupLogUpload","isBackgroundTimeExceed: background duration ${deltaTime}ms, threshold ${thresholdMillis}ms, exceeded: $exceeded")
        return exceeded
    }

    /**
     * 记录后台的时间
     */
    private fun recordBackgroundTime() {
        backgroundTimeMillis = System.currentTimeMillis()
        Logger.d("HotStartupLogUpload","recordBackgroundTime: recorded background time $backgroundTimeMillis")
    }


    private fun shouldTriggerLogUpload(context: Context): Boolean {
        // Any group other than exactly "enable", including the "disable" passed as the third
        // argument, skips the upload before the time check runs.
        val abGroup = ABTestHelper.getGroup(context, "bbqufu", "disable")
        Logger.d("HotStartupLogUpload","shouldTriggerLogUpload: ABTest group is '$abGroup'")
        if (abGroup != "enable"){
            Logger.d("HotStartupLogUpload","shouldTriggerLogUpload: ABTest not enabled, skip hot startup log upload")
            return false
        }
        if (!isBackgroundTimeExceeded()) {
            Logger.d("HotStartupLogUpload","shouldTriggerLogUpload: background time not exceed 30 minutes, skip upload")
            return false
        }
        Logger.d("HotStartupLogUpload","shouldTriggerLogUpload: all conditions met, should trigger hot startup log upload")
        return true
    }

}
