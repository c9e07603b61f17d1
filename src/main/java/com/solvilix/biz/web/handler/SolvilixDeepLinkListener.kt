/*
 * Intercepts web view navigation to URLs whose scheme is in a fixed set of app schemes and hands
 * them to the system as an ACTION_VIEW intent. All other URLs go to the adapter's default
 * handling.
 */
package com.solvilix.biz.web.handler

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.solvilix.biz.web.handler.WebViewListenerAdapter
import logging.Logger
import webhost.WebViewHost

/**
 * Listens for deep links of the supported app schemes.
 */
class SolvilixDeepLinkListener(host: WebViewHost) : WebViewListenerAdapter(host) {

  companion object {
    private const val TAG = "SolvilixDeepLinkListener"

    private val SUPPORTED_SCHEMES = setOf(
        "shanbaywords",
        "shanbaynews",
        "shanbaylisten",
        "shanbayschool",
        "shanbaykaoyan",
        "shanbaycodetime",
        "shanbaywisecards",
    )
  }

  override fun checkNativeCall(url: String?): Boolean {
    if (url.isNullOrBlank()) {
      return false
    }
    val scheme = runCatching { Uri.parse(url).scheme }.getOrNull() ?: return false
    return scheme.lowercase() in SUPPORTED_SCHEMES
  }

  override fun onUrlLoading(url: String?): Boolean {
    if (!checkNativeCall(url)) {
      return super.onUrlLoading(url)
    }
    // checkNativeCall already rejects null, so this branch only satisfies the compiler.
    if (url == null) {
      return true
    }

    val context: Activity = mWebViewHost.activity
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        .apply { addFlags(Intent.FLAG_ACTIVITY_NEW_TASK) }
    // When no app handles the scheme, the URL is still reported as handled, so the web view does
    // not try to load it.
    try {
      context.startActivity(intent)
    } catch (t: ActivityNotFoundException) {
      Logger.warn(TAG, "No Activity found to handle deeplink: $url")
    }
    return true
  }
}
