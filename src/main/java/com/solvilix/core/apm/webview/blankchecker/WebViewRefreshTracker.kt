/*
 * Sends analytics events when the WebView refresh button is clicked, hidden or shown, and tags
 * each event with the page URL.
 */
package com.solvilix.core.apm.webview.blankchecker

import tracking.AnalyticsEvent
import tracking.EventTracker

/**
 * webview白屏检测刷新按钮点击、隐藏、显示的埋点统计
 */
object WebViewRefreshTracker {

    @JvmStatic
    fun reportRefreshClick(url: String?) {
        // All three methods follow the same pattern: a null URL is sent as an empty string, and
        // any Exception from building or sending the event is printed instead of reaching the
        // caller.
        try {
            val attrsBuilder = EventTracker.of(AnalyticsEvent::class.java).event("arch-wv_click_refresh")
            attrsBuilder.put("url", url ?: "").send()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun reportRefreshHide(url: String?) {
        try {
            val attrsBuilder = EventTracker.of(AnalyticsEvent::class.java).event("arch-wv_hide_refresh")
            attrsBuilder.put("url", url ?: "").send()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun reportRefreshShow(url: String?) {
        try {
            val attrsBuilder = EventTracker.of(AnalyticsEvent::class.java).event("arch-wv_show_refresh")
            attrsBuilder.put("url", url ?: "").send()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
