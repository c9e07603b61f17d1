/*
 * Immutable holder pairing a required title with an integer type code.
 */
package com.solvilix.speak.common.model

import androidx.annotation.Keep

@Keep
data class HomeMemberOrderBean(val title: String, val type: Int)
