/*
 * Shows the listening check-in share page in the shared web-sharing screen, and asks the server
 * for a share reward when a Weibo, QZone or WeChat share callback calls submitCheckinShare. The
 * base class's onCreate calls initShareUtils, so the three platform callbacks are wired into
 * PlaybackTicker before this class loads its page and reports network switches. Each callback
 * passes a channel name to submitCheckinShare, shows a toast, or logs error details.
 */
package com.solvilix.speak.misc.activity

import android.os.Bundle
import tracking.AnalyticsEvent
import tracking.EventTracker
import com.solvilix.biz.sharing.sdk.qq.QZoneShare
import com.solvilix.biz.sharing.sdk.qq.QZoneShareData
import com.solvilix.biz.sharing.sdk.wechat.WechatShare
import com.solvilix.biz.sharing.sdk.wechat.WechatShareData
import com.solvilix.biz.sharing.sdk.weibo.WeiboShare
import com.solvilix.biz.sharing.sdk.weibo.WeiboShareData
import network.NetworkConfig
import sharing.PlaybackTicker

/**
 * <h1>听力打卡分享页面</h1>
 */
class ListenCheckinActivity: WebSharingActivity() {


    /**
     * Sends one analytics event that carries every network-config switch as a property. Any
     * Throwable, whether from reading the config or from tracking, is caught and printed so it
     * cannot abort onCreate.
     */
    private fun reportArchSwitches() {
        try {
            val builder = EventTracker.tracker(AnalyticsEvent::class.java)
                    .event("arch-baydn_switch")
            val switches = NetworkConfig.getInstance().switches
            // An empty switch map still sends the event, just with no properties.
            for ((key, value) in switches) {
                builder.addProperty(key, value)
            }
            builder.track()
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    /**
     * Runs from the base class's onCreate, before this class loads its page, and replaces the
     * default PlaybackTicker with one that holds all three platform callbacks.
     */
    override fun initShareUtils() {
        val weiboCallback = object : WeiboShare.WeiboShareCallback {
            override fun onShareStarted(weiboShareData: WeiboShareData?) {
                showToast("分享取消")
            }

            override fun onShareCancelled(weiboShareData: WeiboShareData?) {
                showToast("分享失败")
            }

            override fun onShareSuccess(weiboShareData: WeiboShareData?) {
                submitCheckinShare("WEIBO")
            }
        }
        val tencentCallback = object : QZoneShare.QZoneShareCallback {
            override fun onShareSucceeded(data: QZoneShareData?) {
                submitCheckinShare("QZONE")
            }

            override fun onShareFailed(data: QZoneShareData?, errorCode: Int, errorMsg: String?, detailMsg: String?) {
                // The error code and both messages go only to the debug log, and the user sees a
                // generic toast.
                logDebug(StringBuilder()
                        .append("QZone errorCode").append(errorCode)
                        .append(",errorMessage:").append(errorMsg)
                        .append(",errorDetail:").append(detailMsg).toString())
                showToast("分享失败")
            }

            override fun onShareCancelled(data: QZoneShareData?) {
                showToast("分享取消")
            }
        }
        val wechatCallback = object : WechatShare.WechatShareDataCallback {
            override fun onAuthorized(data: WechatShareData?, targetUser: Boolean) {
                // targetUser picks the channel name: true gives WECHAT_USER and false gives
                // WECHAT.
                submitCheckinShare(if (targetUser) "WECHAT_USER" else "WECHAT")
            }

            override fun onShareResult(data: WechatShareData?, success: Boolean, errorCode: Int, errorMsg: String?) {
                logDebug(StringBuilder()
                        .append("WeChat errorCode:").append(errorCode)
                        .append(",errorMessage:").append(errorMsg).toString())
                showToast("分享失败")
            }

            override fun onLaunched(data: WechatShareData?, isTmpSession: Boolean) {
                showToast("分享取消")
            }
        }
        mShareUtils = PlaybackTicker(this, weiboCallback, tencentCallback, wechatCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Loaded after super.onCreate, which has already found the web view, attached the JS
        // bridge and set up sharing.
        mWebView.loadUrl("https://web.listening-app.example/grammy/checkin/listen-checkin?v=v2&solvilix_immersive_mode=true&solvilix_statusbar_style=1")
        // Reported once each time this screen is created, after the page load has been started.
        reportArchSwitches()
    }


    companion object
}
