/*
 * Entry activity for incoming links. It hands the intent's data URI to DeepLinkRouter, and falls
 * back to home() when there is no URI or the router reports that it could not route it.
 */
package com.solvilix.speak.external

import android.os.Bundle
import com.solvilix.biz.app.sdk.deeplink.DeepLinkRouter
import com.solvilix.biz.common.BizActivity

class DeepLinkHandlerActivity : BizActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val deepLink = this@DeepLinkHandlerActivity.intent.data
        if (deepLink != null) {
            if (!DeepLinkRouter.route(this@DeepLinkHandlerActivity, deepLink)) {
                this@DeepLinkHandlerActivity.home()
            }
        } else {
            this@DeepLinkHandlerActivity.home()
        }

    }
}
