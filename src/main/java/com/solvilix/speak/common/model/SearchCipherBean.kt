/*
 * Holder of content, redirect link, integer type and two flags, of which only isHighlighted may be
 * null.
 */
package com.solvilix.speak.common.model

import androidx.annotation.Keep

@Keep
data class SearchCipherBean(
    val content: String?,
    val isHidden: Boolean,
    val isHighlighted: Boolean?,
    val redirectUrl: String?,
    val type: Int
)
