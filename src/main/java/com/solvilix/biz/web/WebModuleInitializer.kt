package com.solvilix.biz.web

import activities.ActivityTracker
import android.app.Application
import android.content.Context
import com.solvilix.biz.common.utils.WebLinkHandler
import init.api.Initializer
import webhost.WebViewFactory

class WebModuleInitializer : Initializer {

  override fun init(context: Context) {
    val app = (context.applicationContext as Application)
    WebViewFactory.initialize(context)
    WebLinkHandler.addHandler(OiwxmpUrlHandler())
    app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance())
  }
}
