/*
 * Checks only the scheme and the path, so any host and any query pass the match.
 */
package com.solvilix.biz.app.sdk.deeplink

import android.net.Uri

/**
 * The app's link that opens a web page: solvilix://<package>/web?url=<page address>.
 */
internal object DeepLinkMatcher {
    fun matches(uri: Uri): Boolean = uri.scheme == "solvilix" && uri.path == "/web"
}
