/*
 * Turns the service's integer live statuses into BroadcastStatus values and back, and builds one
 * list row per course in a page. toItems reads each row's status through fromApi, so rows and
 * single lookups agree.
 */
package com.solvilix.biz.broadcast.home.mapper

import com.solvilix.biz.broadcast.common.api.model.BroadcastWrapper
import com.solvilix.biz.broadcast.home.components.BroadcastStatus
import com.solvilix.biz.broadcast.home.components.VModelBroadcastItem

/**
 * A live course's status as the service numbers it (BroadcastStatus' order, assumed: no file gives
 * the numbers) and the list rows made from a page of courses.
 */
object StatusMapper {

    /**
     * An index outside values(), whether negative or past the end, falls back to OFFLINE instead
     * of throwing.
     */
    fun fromApi(status: Int): BroadcastStatus =
        BroadcastStatus.values().getOrElse(status) { BroadcastStatus.OFFLINE }

    fun map(status: Int): BroadcastStatus = fromApi(status)

    /**
     * This is the inverse of fromApi for every in-range value: fromApi(toApi(s)) == s.
     */
    fun toApi(status: BroadcastStatus): Int = status.ordinal

    fun toItems(wrapper: BroadcastWrapper): List<VModelBroadcastItem> =
        wrapper.objects.mapIndexed { index, item ->
            VModelBroadcastItem(
                id = item.id,
                title = item.title,
                timeLabel = item.startDatetime.replace('T', ' ').take(16),
                isContainHead = index == 0,
                liveStatus = fromApi(item.status),
                liveUrl = item.liveUrl,
                evaluationUrl = item.evaluationUrl,
                evaluationVisible = item.showEvaluation == 1,
                recordVideoUrls = item.recordedVideoUrls
            )
        }
}
