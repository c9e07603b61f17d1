package com.solvilix.biz.tp.words.cet.main.model

import androidx.annotation.Keep
import com.solvilix.bay.biz.words.speed.api.LearnApi.LearnStatusData
import com.solvilix.bay.biz.words.speed.book.api.MaterialBookApi.UserMaterialBookData
import com.solvilix.biz.tp.words.common.api.cet.model.WordTodayTask

/**
 * 容器再对数据包装的单位
 */
@Keep
data class WordsRenderDataWrapper(
    val currentUserBookData: UserMaterialBookData,
    val reciteStatus: LearnStatusData,
    var todayTask: WordTodayTask
)
