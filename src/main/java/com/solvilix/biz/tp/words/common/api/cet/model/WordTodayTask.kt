/*
 * Holds one day's word task as immutable values, with tip defaulting to null when absent.
 */
package com.solvilix.biz.tp.words.common.api.cet.model

import androidx.annotation.Keep

@Keep
data class WordTodayTask(
    val date: String,
    val reciteVocabCount: Int,
    val examDate: String,
    val correctMbookId: String,
    val correctMbookName: String,
    val status: Int,
    val tip: Tip? = null
)
