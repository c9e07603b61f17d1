/*
 * Shows a web page in a full-screen WebView: onCreate inflates the layout, turns on JavaScript,
 * keeps navigation inside the view and loads the address held in the companion's url.
 */
package com.solvilix.core.apm.network.detect

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import app.res.ViewIds
import app.res.LayoutIds
import com.solvilix.biz.common.BizActivity

/**
 * The feedback page (Tencent TXC) the network check sends a failed run to, with the results
 * already on the clipboard to paste there.
 */
internal class TxcWebPageActivity : BizActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.biz_core_activity_network_detect_txc)
        val webView = findViewById<WebView>(ViewIds.web_view)!!
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient makes links the page follows open in this WebView instead of being
        // handed to another app.
        webView.webViewClient = WebViewClient()
        webView.loadUrl(url)
    }

    companion object {
        /** The feedback page's address; a setting, so a test can point it elsewhere. */
        @JvmField
        var url = "https://txc.qq.com/"
    }
}
