/*
 * Holder of four string fields, each with a default, so no-argument construction works.
 */
package com.solvilix.speak.common.model

import androidx.annotation.Keep

@Keep
data class RecommendGrammy(
    val courseCover: String = "",
    val courseTitle: String = "",
    val id: String = "",
    val title: String = ""
)
