/*
 * Immutable holder pairing a nullable title with an integer type code.
 */
package com.solvilix.speak.common.model

import androidx.annotation.Keep

@Keep
data class HomePageModule(val title: String?, val type: Int)
