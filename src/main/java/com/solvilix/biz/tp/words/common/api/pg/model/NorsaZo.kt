/*
 * Immutable response that NorsaZoApi.fetchNorsaZo emits for a plan_id query.
 */
package com.solvilix.biz.tp.words.common.api.pg.model

import androidx.annotation.Keep

@Keep
data class NorsaZo(
    val correctMbookId: String,
    val correctMbookName: String,
    val quizStatus: Int,
    val requireNewCount: Int
)
