/*
 * Wraps a web view, creates its JS bridge on the first loadUrl, and uses that bridge to run page
 * scripts.
 */
package app.webview3

import com.solvilix.lib.webview.BayWebView
import com.solvilix.speak.common.web.WebViewContainerRegistry
import app.webview4.JsBridge

/**
 * WebView帮助类
 */
class WebViewHelper constructor(private val webview: BayWebView) {

  private var jsBridge: JsBridge? = null

  fun refreshCheckin() {
    // Does nothing before the first loadUrl, and the page hook runs only if the page defines it.
    jsBridge?.evaluateJs("window.onNativeRefreshCheckin && window.onNativeRefreshCheckin()")
  }

  fun loadUrl(url: String) {
    if(jsBridge == null) {
      jsBridge = JsBridge(webview).also {
        WebViewContainerRegistry.getInstance().addContainer(it.container)
      }
    }
    jsBridge?.loadUrl2(url)
  }
}
