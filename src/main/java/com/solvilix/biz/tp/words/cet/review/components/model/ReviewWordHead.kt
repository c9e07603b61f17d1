package com.solvilix.biz.tp.words.cet.review.components.model

import androidx.annotation.Keep

/**
 * 巩固复习页面，词表展示隐藏提法头部
 */
@Keep
data class ReviewWordHead(var isHiddenDefinition: Boolean = true) : IReviewWord
