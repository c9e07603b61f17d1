package com.solvilix.speak.common.web

import android.content.Context
import com.solvilix.biz.common.utils.WebLinkHandler
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.tencent.smtt.sdk.QbSdk
import x5.config.X5LocalSwitch

/**
 * The app's web side: the speak links a page opens (SpeakNativeListener) and the in-page links to
 * native screens (NativeHrefListener, on every page's default listener); the X5 web core.
 */
object ListenWebService {

    @JvmStatic
    fun initWebService(context: Context) {
        //P07TMP WebLinkHandler.addHandler(SpeakNativeListener())
        DefaultWebViewListener.addGlobalWebViewListener(NativeHrefListener::class.java)
    }

    /** The X5 core starts only where the user left X5 compatibility on (other settings). */
    @JvmStatic
    fun initX5WebService(context: Context) {
        if (X5LocalSwitch.isX5LocalEnabled(context)) {
            QbSdk.initX5Environment(context, null)
        }
    }
}
