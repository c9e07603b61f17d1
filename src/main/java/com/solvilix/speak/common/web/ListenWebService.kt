/*
 * Two independent start-up calls. One registers two listener classes globally with
 * DefaultWebViewListener; the other starts the X5 core.
 */
package com.solvilix.speak.common.web

import android.content.Context
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.solvilix.speak.common.web.x5.ListenCourseWebListener
import com.tencent.smtt.sdk.QbSdk
import x5.config.X5LocalSwitch

/**
 * The app's web side: the in-page links to native screens (NativeHrefListener and
 * ListenCourseWebListener, on every page's default listener) and the X5 web core. The speak links
 * (SpeakNativeListener) are registered by app.service.AppInitializer.
 */
object ListenWebService {

    @JvmStatic
    fun initWebService(context: Context) {
        DefaultWebViewListener.addGlobalWebViewListener(NativeHrefListener::class.java)
        DefaultWebViewListener.addGlobalWebViewListener(ListenCourseWebListener::class.java)
    }

    /** The X5 core starts only where the user left X5 compatibility on (other settings). */
    @JvmStatic
    fun initX5WebService(context: Context) {
        // With the switch off, this returns without touching QbSdk at all.
        if (X5LocalSwitch.isX5LocalEnabled(context)) {
            // No callback is passed, so nothing here learns whether the core came up.
            QbSdk.initX5Environment(context, null)
        }
    }
}
