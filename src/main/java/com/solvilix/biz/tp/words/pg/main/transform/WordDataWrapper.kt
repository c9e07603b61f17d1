/*
 * Holds a user's material book data, learn status and a NorsaZo value together as one immutable
 * value; @Keep stops code shrinking from removing or renaming it.
 */
package com.solvilix.biz.tp.words.pg.main.transform

import androidx.annotation.Keep
import com.solvilix.bay.biz.words.speed.api.LearnApi.LearnStatusData
import com.solvilix.bay.biz.words.speed.book.api.MaterialBookApi.UserMaterialBookData
import com.solvilix.biz.tp.words.common.api.pg.model.NorsaZo

@Keep
data class WordDataWrapper(
    val userMaterialBookData: UserMaterialBookData,
    val learnStatusData: LearnStatusData,
    val norsaZo: NorsaZo,
)
