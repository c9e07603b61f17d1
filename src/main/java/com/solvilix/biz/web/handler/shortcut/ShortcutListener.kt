package com.solvilix.biz.web.handler.shortcut

import android.net.Uri
import android.os.Build
import android.widget.Toast
import com.solvilix.biz.web.handler.WebViewListenerAdapter
import com.tencent.mars.xlog.Log
import sentry.ExceptionLogger
import webhost.WebViewHost

class ShortcutListener(private val mIWebViewHost: WebViewHost) : WebViewListenerAdapter(mIWebViewHost) {

    companion object {

        const val Q_ID = "appId"
        const val Q_NAME = "appName"
        const val Q_URL = "url"
        const val Q_ICON_URL = "appIcon"
        const val Q_SHOW_TIP = "showTip"
        private val REGEX = "^solvilix.native.app://shortcut/add".toRegex()
    }

    /**
     * The version check matches the API 26 requirement of createShortcut; on older devices the
     * call is not intercepted at all.
     */
    override fun checkNativeCall(url: String): Boolean {
        return REGEX.containsMatchIn(url)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    override fun onUrlLoading(url: String?): Boolean {
        if (url != null && checkNativeCall(url)) {
            try {
                val uri = Uri.parse(url)
                val webUrl = uri.getQueryParameter(Q_URL)
                val shortcutName = uri.getQueryParameter(Q_NAME)
                val shortcutIconUrl = uri.getQueryParameter(Q_ICON_URL)
                val shortcutId = uri.getQueryParameter(Q_ID)
                val showTipsString = uri.getQueryParameter(Q_SHOW_TIP)
                val context = mIWebViewHost.activity
                // showTip is optional, while the other four parameters are required; if any is
                // missing, the values are logged and a toast is shown.
                if (webUrl == null || shortcutIconUrl == null || shortcutId == null || shortcutName == null) {
                    Log.d(
                        "ShortcutListener",
                        "webUrl:$webUrl   shortcutIconUrl:$shortcutIconUrl    shortcutId:$shortcutId    shortcutName:$shortcutName"
                    )
                    Toast.makeText(context, "添加图标参数异常", Toast.LENGTH_SHORT)
                        .show()
                    return true
                }
                // The tip shows only for the exact string "true"; "TRUE", "1" or a missing value
                // turn it off.
                createShortcut(context, shortcutId, webUrl, shortcutIconUrl, shortcutName, showTipsString == "true")
            } catch (e: UnsupportedOperationException) {
                ExceptionLogger.report("shortcut error:$url")
            }
            // A matched call is always reported as handled, even after an error, so the web view
            // never loads the custom-scheme URL.
            return true
        }
        return super.onUrlLoading(url)
    }
}
