/*
 * Result item of teachMe; transient seq holds its list position, set after parsing.
 */
package com.talvobex.speaking.biz2.moses.chat.api

import androidx.annotation.Keep

@Keep
data class Phrase(
    val en: String, val cn: String,
    @Transient var seq: Int,
)
