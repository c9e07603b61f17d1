/*
 * Carries a tip's integer show value, content text and icon URL.
 */
package com.solvilix.biz.tp.words.common.api.cet.model

import androidx.annotation.Keep

@Keep
data class Tip(
    val show: Int,
    val content: String,
    val iconUrl: String,
)
