/*
 * Sets up a transparent BayWebView inside a container with no toolbar and no progress bar. It
 * tracks load failure per page to hide or show the view, and after a successful load it tells the
 * page whether night mode is on. Pages report their content height through an "android" JavaScript
 * object, which resizes the view. Callers load pages with loadUrl2 and run script with evaluateJs.
 */
package app.webview4

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import activity.ActivityWrapper
import app.webview.core.WebView2
import com.solvilix.biz.common.utils.NightModeUtils
import com.solvilix.biz.web.container.BayWebViewContainer
import com.solvilix.lib.webview.BayWebView
import com.solvilix.speak.common.web.ListenWebViewListener
import webhost.WebViewClientCallbacks
import screen.ScreenUtils

class JsBridge(private val webView: BayWebView) {

    val container: BayWebViewContainer

    /** 记录页面是否加载失败 */
    private var loadFailed = false

    /** 为 false 时页面加载完成后调用 window.viewWillAppear */
    private var viewAppeared = false

    init {
        webView.setBackgroundColor(Color.TRANSPARENT)
        webView.background.alpha = 0

        // The view's context must be an Activity; any other context fails this cast.
        val activity = webView.context as Activity
        val activityWrapper = ActivityWrapper(activity)
        container = BayWebViewContainer.Builder(activityWrapper, ListenWebViewListener(activityWrapper), webView)
            .setShowToolbar(false)
            .setShowProgress(false)
            .build()
        container.dispatchIntent(activity.intent, null)

        container.webView.setWebViewClient(object : WebViewClientCallbacks {
            override fun shouldOverrideUrl(url: String): Boolean {
                // 不拦截任何 url
                return false
            }

            // Clearing the flag when each page starts means an error from an earlier page does not
            // hide a later one.
            override fun onPageStarted(url: String) {
                // 页面开始加载
                loadFailed = false
            }

            override fun onReceivedError(webView: WebView2, errorCode: Int, errorMsg: String, url: String) {
                // 页面加载失败
                loadFailed = true
            }

            override fun onPageFinished(url: String) {
                // 页面加载完毕
                if (loadFailed) {
                    // 当 loadFailed = true 时，这里把 webView 隐藏
                    webView.visibility = View.GONE
                } else {
                    // 当 loadFailed = false 时，说明页面加载成功，显示 webView
                    webView.visibility = View.VISIBLE
                    if (!viewAppeared) {
                        // 设置页面上的 window.viewWillAppear
                        val nightMode = if (NightModeUtils.isNightModeActive()) "true" else "false"
                        // The && guard skips the call on pages that define no
                        // window.viewWillAppear; night mode is passed as a literal true or false.
                        container.webView.evaluateJavascript("window.viewWillAppear && window.viewWillAppear($nightMode)")
                    }
                    // viewAppeared = false 使得当页面加载完成后会重新设置 window.viewWillAppear
                    viewAppeared = false
                }
            }
        })

        // 设置与 Hybrid H5 页面交互的 Bridge 对象
        webView.addJavascriptInterface(object {
            // Called from page script on a WebView thread rather than the main thread, so
            // applyWebHeight posts its work.
            @JavascriptInterface
            fun onWebHeightChanged(h: Double) {
                // Fractions are dropped, so 120.7 becomes 120.
                applyWebHeight(h.toInt())
            }
        }, "android")
    }

    private fun applyWebHeight(h: Int) {
        webView.post {
            val params: ViewGroup.LayoutParams = webView.layoutParams
            // The page reports dp; this converts them to pixels for the layout height.
            params.height = ScreenUtils.dpToPx(webView.context, h.toFloat())
            webView.layoutParams = params
        }
    }

    fun evaluateJs(func: String) {
        webView.evaluateJavascript(func)
    }

    fun loadUrl2(url: String) {
        container.webView.loadUrl(url)
    }
}
