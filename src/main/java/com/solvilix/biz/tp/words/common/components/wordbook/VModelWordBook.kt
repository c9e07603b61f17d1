/*
 * Immutable values for showing one word book, where the two Res fields hold resource ids as Int.
 */
package com.solvilix.biz.tp.words.common.components.wordbook

import androidx.annotation.Keep

@Keep
data class VModelWordBook(
    val coverUrl: String,
    val name: String,
    val finishedWordCount: Int,
    val totalWordCount: Int,
    val finishDate: String,
    val timeDrawableRes: Int,
    val timeTextColorRes: Int
)
