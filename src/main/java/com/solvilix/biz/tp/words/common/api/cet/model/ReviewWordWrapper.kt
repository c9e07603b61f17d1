package com.solvilix.biz.tp.words.common.api.cet.model

import androidx.annotation.Keep

/**
 * 备考今日单词列表对象
 */
@Keep
data class ReviewWordWrapper(
    val objects: List<ReviewWord>,
    val page: Int,
    val total: Int,
    val ipp: Int = 10,
)
