/*
 * Handlers get the activity to start screens from. A false answer lets DeepLinkRouter try the next
 * handler.
 */
package com.solvilix.biz.app.sdk.deeplink

import android.net.Uri
import com.solvilix.biz.common.BizActivity

/**
 * One kind of the app's deep links: answers true when it took the link.
 */
internal interface DeepLinkHandler {
    fun handle(activity: BizActivity, uri: Uri): Boolean
}
