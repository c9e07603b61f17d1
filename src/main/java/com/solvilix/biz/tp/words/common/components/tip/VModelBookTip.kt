/*
 * Immutable value carrying only a book name, so data-class equality compares that name alone.
 */
package com.solvilix.biz.tp.words.common.components.tip

import androidx.annotation.Keep

@Keep
data class VModelBookTip(
    val bookName: String
)
