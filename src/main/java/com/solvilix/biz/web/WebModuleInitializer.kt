/*
 * Runs once at module start-up to prepare web support: it sets up the WebView factory, registers
 * an extra URL handler, installs the share listener for every web view and starts activity
 * tracking.
 */
package com.solvilix.biz.web

import activities.ActivityTracker
import android.app.Application
import android.content.Context
import com.solvilix.biz.common.utils.WebLinkHandler
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.solvilix.biz.web.handler.ShareV2Listener
import init.api.Initializer
import webhost.WebViewFactory

class WebModuleInitializer : Initializer {

  override fun init(context: Context) {
    val app = (context.applicationContext as Application)
    WebViewFactory.initialize(context)
    WebLinkHandler.addHandler(OiwxmpUrlHandler())
    // ShareV2Listener is removed before it is added, so a repeated init call re-registers it
    // rather than leaving an earlier entry next to the new one.
    DefaultWebViewListener.removeGlobalWebViewListener(ShareV2Listener::class.java)
    DefaultWebViewListener.addGlobalWebViewListener(ShareV2Listener::class.java)
    app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance())
  }
}
