package com.solvilix.biz.tp.words.common.api.cet.model

import androidx.annotation.Keep

/**
 * 备考今日单词词汇
 */
@Keep
data class ReviewWord(
    val vocabId: String,
    val word: String,
    val audioUkUrl: String,
    val audioUsUrl: String,
    val senses: List<Sense>,
    val ipaUk: String,
    val ipaUs: String,
)
