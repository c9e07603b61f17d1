package com.solvilix.biz.tp.words.common.api.cet.model

import androidx.annotation.Keep

/**
 * 备考今日单词摘要
 */
@Keep
data class WordBrief(
    val completedPercent: String,
    val glossaryCount: Int,
)
