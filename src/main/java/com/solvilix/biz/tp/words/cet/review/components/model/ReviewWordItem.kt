package com.solvilix.biz.tp.words.cet.review.components.model

import androidx.annotation.Keep
import com.solvilix.biz.base.media.audio.player.AudioData

/**
 * 巩固复习页面，词表一项
 */
@Keep
data class ReviewWordItem(
    val wordId: String,
    val word: String,
    val audioData: AudioData,
    val cnDefinition: String,
    var isDefinitionVisible: Boolean,
) :
    IReviewWord
