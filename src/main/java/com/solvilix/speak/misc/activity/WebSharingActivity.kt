/*
 * Hosts a web page that can ask, through a JavaScript bridge named handler, for its current view
 * to be captured and shared. A bridge call goes to startShare, which uses the sharing flag to
 * block overlapping shares. After a short delay, doShare saves a screenshot, cropped by cropRatio
 * when one is set, and passes its path to shareByType. Every capture outcome ends in finishShare,
 * which clears the flag, hides the progress dialog and calls the page's finishShare function.
 * Activity results, permission results, new intents and destruction are forwarded to mShareUtils,
 * which subclasses may replace in initShareUtils.
 */
package com.solvilix.speak.misc.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.webkit.JavascriptInterface
import android.widget.Toast
import app.checkin.CheckinRepository
import com.google.gson.JsonElement
import com.solvilix.base.http.SBRespHandler
import com.solvilix.base.http.cookiestore.PersistentCookieStore
import com.solvilix.base.http.exception.RespException
import com.solvilix.biz.checkin.sdk.CheckinShareInfo
import com.solvilix.biz.common.utils.NightModeUtils
import com.solvilix.biz.common.utils.WebLinkHandler
import com.solvilix.lib.webview.BayWebView
import com.solvilix.nightmode.renderer.NightThemeCover
import com.solvilix.speak.R
import com.solvilix.speak.common.ListenActivity
import com.trello.rxlifecycle.android.ActivityEvent
import java.io.File
import java.util.Locale
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers as MainSchedulers
import sharing.PlaybackTicker
import webhost.WebViewClientCallbacks
import app.webview.core.WebView2

abstract class WebSharingActivity : ListenActivity() {
    protected lateinit var mWebView: BayWebView
    /**
     * Set by initShareUtils during onCreate. The forwarding overrides below rely on it already
     * being initialised.
     */
    protected lateinit var mShareUtils: PlaybackTicker

    /**
     * True from startShare until finishShare, so a second request in that span only shows a toast.
     */
    private var sharing: Boolean = false
    /**
     * Height-to-width ratio of the region from the last five-argument bridge call, where zero
     * means no crop. Nothing in this class resets it, so later shares keep using it.
     */
    private var cropRatio = 0f

    protected open fun initShareUtils() {
        mShareUtils = PlaybackTicker(this)
    }

    // 1、2 分享截图（2 时第二个参数为 true），3 分享链接，4 分享文本
    private fun shareByType(type: Int, path: String) {
        when (type) {
            1, 2 -> {
                // Above API 29 (Android 10), the scoped-storage variant is used.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                    mShareUtils.shareImageScoped(path, type == 2)
                } else {
                    mShareUtils.shareImage(path, type == 2)
                }
            }
            // Types 3 and 4 also receive the screenshot's file path, and any other type shares
            // nothing.
            3 -> mShareUtils.shareLink(path)
            4 -> mShareUtils.shareText(path)
        }
    }

    private fun doShare(type: Int) {
        // Captures the page on a white background with the optional crop filter. Every callback
        // ends in finishShare, so the flag and the dialog are cleared on success, error and
        // cancel.
        mWebView.saveFilteredScreenshot(
                Color.WHITE,
                object : WebView2.FileCallback {
                    override fun onSuccess(file: File?) {
                        // A null file skips sharing but still finishes.
                        if (file != null) {
                            shareByType(type, file.absolutePath)
                        }
                        finishShare()
                    }

                    override fun onError(e: Throwable) {
                        Toast.makeText(this@WebSharingActivity, "分享失败. ${e.message}", Toast.LENGTH_SHORT).show()
                        finishShare()
                    }

                    override fun onCancel() {
                        if (NightModeUtils.isNightModeActive()) {
                            NightThemeCover.removeNightMask(mWebView.view)
                        }
                        finishShare()
                    }

                    private fun finishShare() {
                        sharing = false
                        dismissProgressDialog()
                        // Tells the page that the share has ended.
                        mWebView.evaluateJavascript(String.format(Locale.US, "finishShare()"))
                        if (NightModeUtils.isNightModeActive()) {
                            NightThemeCover.addNightMask(mWebView.view)
                        }
                    }
                },
                getBitmapProcessor()
        )
    }

    private fun startShare(type: Int) {
        if (sharing) {
            showToast("正在分享中，请稍后")
            return
        }
        showProgressDialog()
        sharing = true
        // The flag is set before the delayed capture, so calls made during the 200 ms wait are
        // rejected too.
        mWebView.view.postDelayed({ doShare(type) }, 200)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_share)
        mWebView = findViewById(R.id.web_view)!!
        // 设置文字大小 textZoom = 100
        mWebView.settings.setTextZoom(100)
        mWebView.setWebViewClient(object : WebViewClientCallbacks {
            override fun shouldOverrideUrl(href: String?): Boolean {
                return WebLinkHandler.openLink(this@WebSharingActivity, href)
            }

            override fun shouldHandleScheme(url: String?): Boolean {
                return WebLinkHandler.handleLink(this@WebSharingActivity, url)
            }
        })
        // Runs before the bridge is attached, so mShareUtils exists by the time the page can call
        // share.
        initShareUtils()
        val cookies = PersistentCookieStore.getIntance(this).cookies
        cookies?.forEach {
            // Only cookie names are logged, with each value replaced by a placeholder.
            logDebug("${it.name().trim()}=<hidden>;")
        }
        // Page scripts reach JsBridge as window.handler.
        mWebView.addJavascriptInterface(JsBridge(), "handler")

        if (NightModeUtils.isNightModeActive()) {
            NightThemeCover.addNightMask(mWebView)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mShareUtils.handleActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        mShareUtils.handlePermissionsResult(requestCode, permissions, grantResults)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        mShareUtils.handleNewIntent(intent)
    }


    override fun onBackPressed() {
        // Back steps through the page's history before leaving the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        // The web view and share helper are released before the superclass tears the activity
        // down.
        mWebView.release()
        mShareUtils.release()
        super.onDestroy()
    }

    /**
     * Reports a finished share on the given channel. The request runs on an IO thread, the toast
     * shows on the main thread, and the subscription is dropped once the activity is destroyed.
     */
    fun submitCheckinShare(channel: String?) {
        val shareInfo = CheckinShareInfo().apply {
            this.channel = channel
        }
        val cm = CheckinRepository.getInstance(this)
        cm.getShareCoins(shareInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(object : SBRespHandler<JsonElement>() {

                    override fun onSuccess(jsonElement: JsonElement?) {
                        showToast("分享成功")
                    }

                    override fun onFailure(e: RespException?) {
                        showToast("分享失败：${e?.message}")
                    }
                })

    }

    inner class JsBridge {
        @JavascriptInterface
        fun share(type: Int) {
            startShare(type)
        }

        @JavascriptInterface
        fun share(type: Int, x: Float, y: Float, width: Float, height: Float) {
            logDebug("share:$type    x:$x   y:$y    width:$width    height$height")
            // A region is used only when width exceeds x and height exceeds y. For example, x=0,
            // y=0, width=500 and height=1000 give a ratio of 2.0; otherwise the previous ratio
            // stays.
            if (width > x && height > y) {
                val ratio = 1.0f * (height - y) / (width - x)
                cropRatio = ratio
            }
            startShare(type)
        }
    }

    open fun getBitmapProcessor() : WebView2.BitmapFilter? {
        // No filter is returned until a valid region has been received.
        if (cropRatio <= 0f) return null

        // 按 cropRatio 截掉截图底部多出的部分
        return WebView2.BitmapFilter { bitmap ->
            val newHeight = (bitmap.width * cropRatio).toInt()
            // Only a capture taller than the target is cropped, keeping the top rows. For example,
            // a 1080 by 2400 bitmap with ratio 2.0 becomes 1080 by 2160.
            if (bitmap.height > newHeight) {
                Bitmap.createBitmap(bitmap,  0,0, bitmap.width, newHeight )
            } else {
                bitmap
            }
        }
    }
}
