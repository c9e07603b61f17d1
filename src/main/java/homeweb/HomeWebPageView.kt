/*
 * Builds a home tab page that wraps a BayWebView in pull-to-refresh and a web container with its
 * JS bridge turned on. Every WebView client callback is forwarded to the container. The
 * page-visible callback also hides the loading indicator and stops the refresh spinner. loadUrl
 * shows the indicator before loading, and setTabFocus shows or hides the page and tells the page's
 * script about the change.
 */
package homeweb

import activity.ActivityWrapper
import android.app.Activity
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.webview.core.Describable
import app.webview.core.RequestInfo
import app.webview.core.ResourceResponse
import app.webview.core.WebView2
import com.solvilix.biz.web.container.BayWebViewContainer
import com.solvilix.lib.webview.BayWebView
import com.solvilix.speak.R
import com.solvilix.speak.common.web.ListenerBackListener
import loading.LoadingIndicator

class HomeWebPageView(private val activity: Activity) {
    /**
     * Inflated with a null parent, so the layout_* attributes on the root view are not applied
     * until a parent adds it.
     */
    val rootView: View = LayoutInflater.from(activity).inflate(R.layout.layout_home_web_page, null)
    private val swipeRefreshLayout: SwipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout)!!
    private val webView: BayWebView = rootView.findViewById(R.id.web_view)!!
    private val webViewHelper: LoadingIndicator = LoadingIndicator.with(webView)
    private val hostContext = ActivityWrapper(activity)
    /**
     * Turns off the container's toolbar, progress bar and error view. Loading feedback here comes
     * from LoadingIndicator and the refresh spinner instead.
     */
    val webContainer: BayWebViewContainer? = BayWebViewContainer.Builder(hostContext, ListenerBackListener(hostContext, null), webView)
        .setShowToolbar(false)
        .setJsBridgeEnabled(true)
        .setShowProgress(false)
        .setShowErrorView(false)
        .build()


    init {
        // Pull-to-refresh starts only when the web content is scrolled to the top. Any vertical
        // web scroll counts as "can scroll up".
        swipeRefreshLayout.setOnChildScrollUpCallback { _, _ ->
            webView.webScrollY > 0
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.color_2ba_green_186_green)
        swipeRefreshLayout.setOnRefreshListener {
            webView.reload()
        }
        // Each override hands its arguments to webContainer and returns the container's result. It
        // falls back to false, or to null for interceptRequest.
        webContainer?.getWebView()?.setWebViewClient(object : WebView2.WebViewClient {
                override fun shouldOverrideUrl(url: String?): Boolean {
                    return webContainer?.shouldOverrideUrl(url) ?: false
                }

                override fun shouldHandleScheme(url: String?): Boolean {
                    return webContainer?.shouldHandleScheme(url) ?: false
                }

                override fun onPageStarted(url: String?) {
                    webContainer?.onPageStarted(url)
                }

                override fun onPageFinished(view: WebView2?, success: Boolean) {
                    webContainer?.onPageFinished(view, success)
                }

                override fun onUrlChanged(view: WebView2?, url: String?) {
                    webContainer?.onUrlChanged(view, url)
                }

                override fun interceptRequest(view: WebView2?, request: RequestInfo?): ResourceResponse? {
                    return webContainer?.interceptRequest(view, request)
                }

                override fun onReceivedError(view: WebView2?, errorCode: Int, description: String?, failingUrl: String?) {
                    webContainer?.onReceivedError(view, errorCode, description, failingUrl)
                }

                override fun onLoadResource(url: String?) {
                    webContainer?.onLoadResource(url)
                }

                override fun onRequestError(view: WebView2?, request: RequestInfo?, error: Describable?) {
                    webContainer?.onRequestError(view, request, error)
                }

                override fun onPageCommitVisible(url: String?) {
                    // Both loading signals end here, whether the load came from loadUrl or from a
                    // swipe reload.
                    webViewHelper.dismiss()
                    swipeRefreshLayout.isRefreshing = false
                    webContainer?.onPageCommitVisible(url)
                }
            })
    }

    /**
     * A URL equal to the WebView's current URL is ignored. TextUtils.equals also treats two nulls
     * as equal. In that case the indicator is not shown and the page is not reloaded.
     */
    fun loadUrl(url: String){
        val lastUrl = webContainer?.getWebView()?.url
        if (TextUtils.equals(url, lastUrl)){
            return
        }
        webViewHelper.show()
        webContainer?.getWebView()?.loadUrl(url)

    }

    /**
     * GONE hides the page without taking layout space. The script guards each step with &&, so it
     * does nothing if the page has no nativeBridge. %b puts a literal true or false into the call.
     */
    fun setTabFocus(hasFocus: Boolean) {
        rootView.visibility =
                if (hasFocus) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
        // 通知网页 Tab 焦点变化
        webContainer?.getWebView()?.evaluateJavascript(
                String.format(
                        "window.nativeBridge&&window.nativeBridge.onTabFocusChange&&window.nativeBridge.onTabFocusChange(%b)",
                        hasFocus
                )
        )
    }
}
