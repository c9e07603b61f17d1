/*
 * Describes one broadcast as a Model, and every field has a default, so an instance can be built
 * with no arguments.
 */
package com.solvilix.biz.broadcast.common.api.model

import com.solvilix.base.http.Model

data class BroadcastItem(
    val baseAmount: Int = 10000,
    val coverImageName: String = "",
    val coverImageUrls: List<String> = emptyList(),
    val description: String = "",
    val endDatetime: String = "",
    val groupId: String = "",
    val id: String = "",
    val evaluationUrl: String = "",
    val showEvaluation: Int = 0,
    val liveRoomId: String = "",
    val liveUrl: String = "",
    val recordedVideoUrls: List<String> = emptyList(),
    val startDatetime: String = "",
    var status: Int = 0,
    val title: String = "",
    val visibleType: Int = 0,
) : Model()
