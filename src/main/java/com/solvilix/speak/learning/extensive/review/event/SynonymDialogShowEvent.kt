package com.solvilix.speak.learning.extensive.review.event

import androidx.annotation.Keep
import com.solvilix.biz.common.BaseEvent

/** 近义词弹窗显示事件 */
@Keep
class SynonymDialogShowEvent : BaseEvent()
