/*
 * Tries the handlers in list order, so a handler's position in the list is its priority.
 */
package com.solvilix.biz.app.sdk.deeplink

import android.net.Uri
import com.solvilix.biz.common.BizActivity

/**
 * Hands a deep link to the first handler that takes it.
 */
object DeepLinkRouter {
    private val handlers: List<DeepLinkHandler> = listOf(WebOpenHandler())

    /**
     * A null uri returns false without asking any handler; any stops at the first handler that
     * answers true.
     */
    @JvmStatic
    fun route(activity: BizActivity, uri: Uri?): Boolean = uri != null && handlers.any { it.handle(activity, uri) }
}
