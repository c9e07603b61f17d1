package com.solvilix.speak.common.model

import androidx.annotation.Keep

/**
 * A lesson-page button the server configures for a position: its text, the line under it, a price
 * bubble, and where it leads.
 */
@Keep
data class ButtonBean(
    val text: String? = null,
    val title: String? = null,
    val redirectUrl: String? = null,
    val description: String? = null,
    val bubbleText: String? = null
)
