/*
 * Drives the membership web page. The constructor styles the web view, wraps it in a
 * BayWebViewContainer without toolbar, progress or error view, installs load callbacks and a
 * JavaScript bridge, and then starts the first load. The load callbacks track failure per page:
 * after a failed load the view is hidden, otherwise it is shown and the page's viewWillAppear is
 * called. The page reports its content height through the bridge, and that height is applied to
 * the view on the UI thread.
 */
package com.solvilix.speak.home.main.membership.view

import android.app.Activity
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.webkit.JavascriptInterface
import activity.ActivityWrapper
import app.webview.core.WebView2
import com.solvilix.biz.common.utils.NightModeUtils
import com.solvilix.biz.web.container.BayWebViewContainer
import com.solvilix.lib.webview.BayWebView
import com.solvilix.speak.common.web.HomeModuleWebListener
import webhost.WebViewClientCallbacks
import screen.ScreenUtils

class MembershipWebController(webView: BayWebView) {
    private var webView = webView
    private val container: BayWebViewContainer
    /**
     * Set by pauseWebView. The next successful page finish skips viewWillAppear and clears the
     * flag, so a failed reload leaves it set for the following load.
     */
    private var needsAppearNotify = false
    private var loadError = false

    init {
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.background.alpha = 0
        val activity = webView.context as Activity
        val activityWrapper = ActivityWrapper(activity)
        container = BayWebViewContainer.Builder(activityWrapper,
                HomeModuleWebListener(activityWrapper), webView)
                .setShowToolbar(false)
                .setShowProgress(false)
                .setShowErrorView(false)
                .build()
        container.dispatchIntent(activity.intent, null)
        val subWebView = container.webView
        subWebView.setWebViewClient(object : WebViewClientCallbacks {
            override fun shouldOverrideUrlLoading(url: String): Boolean {
                return false
            }

            override fun onPageStarted(url: String) {
                loadError = false
            }

            override fun onReceivedError(webView: WebView2, errorCode: Int, errorMsg: String, url: String) {
                loadError = true
            }

            override fun onPageFinished(url: String) {
                // Hide the view when loading failed, otherwise tell the page it appeared
                if (loadError) {
                    webView.visibility = View.GONE
                } else {
                    webView.visibility = View.VISIBLE
                    if (!needsAppearNotify) {
                        // The night mode flag is read when the page finishes and is passed as the
                        // JavaScript literal true or false.
                        container.webView.evaluateJavascript("window.viewWillAppear && window.viewWillAppear(${if (NightModeUtils.isNightModeActive()) "true" else "false"})")
                    }
                    needsAppearNotify = false
                }
            }
        })
        // Bridge objects are exposed to page script only from the next load onward, so this bridge
        // and the client must be set before loadVipZone runs at the end of init.
        webView.addJavascriptInterface(object {
            // Called by the page whenever its content height changes
            @JavascriptInterface
            fun onWebHeightChanged(value: Double) {
                // JavaScript interface calls arrive off the UI thread, which is why the height is
                // posted; the value is truncated, so 320.8 becomes 320 dp.
                this@MembershipWebController.postWebHeight(value.toInt())
            }
        }, "android")
        this.loadVipZone()
    }

    private fun buildVipZoneUrl(): Uri {
        // is_night_mode is fixed when the URL is built, so a later night mode change reaches the
        // query only on the next loadVipZone.
        return Uri.Builder()
                .scheme("https")
                .authority("portal.example")
                .appendPath("grammy")
                .appendPath("app")
                .appendPath("vip-zone")
                .appendQueryParameter("is_night_mode", if (NightModeUtils.isNightModeActive()) "true" else "false")
                .build()
    }

    private fun applyWebHeight(value: Int) {
        val layoutParams = webView.layoutParams
        layoutParams.height = ScreenUtils.dpToPx(webView.context, value.toFloat())
        webView.layoutParams = layoutParams
    }

    private fun postWebHeight(value: Int) {
        webView.post {
            this@MembershipWebController.applyWebHeight(value)
        }
    }

    fun getContainer(): BayWebViewContainer {
        return this.container
    }

    fun loadVipZone() {
        container.webView.loadUrl(buildVipZoneUrl().toString())
    }

    fun pauseWebView() {
        webView.reload()
        needsAppearNotify = true
    }
}
