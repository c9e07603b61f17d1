package com.solvilix.biz.tp.words.cet.review.components.model

import androidx.annotation.Keep

/**
 * 巩固复习页面，词表尾部
 */
@Keep
data class ReviewWordLabel(val type: LabelType = LabelType.LABEL_LOAD_MORE, var isLoading: Boolean = false,
                           var isLoadMoreVisible: Boolean = false) :
    IReviewWord
