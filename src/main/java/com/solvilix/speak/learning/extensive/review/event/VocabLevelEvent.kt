package com.solvilix.speak.learning.extensive.review.event

import androidx.annotation.Keep
import com.solvilix.biz.common.BaseEvent
import com.solvilix.speak.common.api.ExtensiveApi

/** 传递词汇等级 */
@Keep
data class VocabLevelEvent(
    val level: ExtensiveApi.VocabLevel?
) : BaseEvent()
