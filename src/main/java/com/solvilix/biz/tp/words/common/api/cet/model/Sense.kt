package com.solvilix.biz.tp.words.common.api.cet.model

import androidx.annotation.Keep

/**
 * 备考今日单词词义对象
 */
@Keep
data class Sense(
    val definition: String,
)
