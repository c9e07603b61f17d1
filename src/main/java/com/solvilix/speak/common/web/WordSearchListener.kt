/*
 * Shows a floating word dialog when the page loads a search URL and closes it on a close URL,
 * consuming both. The dialog is built in onCreate, so onUrlLoading relies on onCreate having run
 * first, while the back-key listener checks this itself. When the dialog is dismissed,
 * SearchCloseCallback tells the page by calling window.nativeBridge.onSearchQuit if that object
 * exists.
 */
package com.solvilix.speak.common.web

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import app.webview.core.WebView2
import app.wordselect.ui.FloatPanel
import com.solvilix.biz.web.handler.WebViewListenerAdapter
import com.solvilix.biz.ws.window.WindowAttribute
import com.solvilix.speak.misc.ws.dialog.WordDialogHelper
import webhost.WebViewHost

/**
 * 浮层单词搜索功能
 */
class WordSearchListener(host: WebViewHost) : WebViewListenerAdapter(host) {
  private lateinit var mWSDialog: WordDialogHelper
  private val mActivity: Activity = mWebViewHost.activity

  init {
    host.addLifecycleListener(object : WebViewHost.SimpleLifecycleListener() {
      // 单词浮层展示时，返回键先关闭浮层
      override fun onBackPressed(): Boolean {
        // The back press is consumed only while the dialog is showing; otherwise the host handles
        // it.
        if (this@WordSearchListener::mWSDialog.isInitialized && mWSDialog.isShowing()) {
          mWSDialog.dismissDialog()
          return true
        }
        return false
      }
    })
  }

  private fun wsCloseIntercept(url: String): Boolean {
    // The close prefix does not start with the search prefix, so the two checks never both match.
    return url.startsWith(URL_WS_CLOSE)
  }

  // 拦截 shouldOverriderUrlLoading,返回 true
  private fun wsIntercept(url: String): Boolean {
    return url.startsWith(URL_WS)
  }

  override fun checkNativeCall(url: String?): Boolean {
    return url != null && (wsIntercept(url) || wsCloseIntercept(url))
  }

  override fun onCreate(webView: WebView2?, savedInstanceState: Bundle?) {
    super.onCreate(webView, savedInstanceState)

    mWSDialog = WordDialogHelper(mActivity)
    mWSDialog.setDismissListener(SearchCloseCallback(webView))
  }

  override fun onUrlLoading(url: String?): Boolean {
    if (url != null) {
      if (wsIntercept(url)) {
        val word = Uri.parse(url).getQueryParameter("word") ?: ""
        // A missing or empty word still consumes the URL but shows nothing.
        if (word.isNotEmpty()) {
          mWSDialog.showWord(word)
        }
        return true
      } else if (wsCloseIntercept(url)) {
        mWSDialog.dismissDialog()
        return true
      }
    }
    return super.onUrlLoading(url)
  }

  class SearchCloseCallback(private val webView: WebView2?) : FloatPanel.StateListener {
    override fun onPanelStateChanged(panel: FloatPanel<*>?, attribute: WindowAttribute?) {}

    override fun onPanelDismissed(panel: FloatPanel<*>?) {
      this.webView?.evaluateJavascript("window.nativeBridge && window.nativeBridge.onSearchQuit()")
    }
  }

  companion object {
    private const val URL_WS = "solvilix.native.app://speak/search"
    private const val URL_WS_CLOSE = "solvilix.native.app://speak/close/search"
  }
}
