/*
 * Immutable holder with a required id and integer discount; every other field is a nullable
 * string.
 */
package com.solvilix.speak.common.model

import androidx.annotation.Keep

@Keep
data class HomeMemberLittleTiBigBean(
    val id: String,
    val title: String?,
    val desIconUrl: String?,
    val description: String?,
    val bgImageUrl: String?,
    val buttonSubscript: String?,
    val buttonTitle: String?,
    val buttonSubtitle: String?,
    val redirectUrl: String?,
    val discount: Int
)
