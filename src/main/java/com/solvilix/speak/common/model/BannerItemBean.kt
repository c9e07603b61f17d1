/*
 * Describes one banner entry. `redirectUrlType` is compared against the companion constants, and
 * its default of -1 matches neither.
 */
package com.solvilix.speak.common.model

import androidx.annotation.Keep

@Keep
data class BannerItemBean(
    val id: String? = null,
    val imageUrl: String? = null,
    val position: Int = 0,
    val redirectUrl: String? = null,
    val redirectUrlType: Int = -1,
    val title: String? = null,
    val userType: String? = null
) {
    companion object {
        const val REDIRECT_TYPE_NATIVE = 1
        const val REDIRECT_TYPE_WEBVIEW = 0
    }
}
