/*
 * Holds what the broadcast stream player shows: status, cover images, stream URL, styled member
 * count, base amount and start time.
 */
package com.solvilix.biz.broadcast.detail.components.streaming

import android.text.SpannedString
import com.solvilix.base.http.Model
import com.solvilix.biz.broadcast.home.components.BroadcastStatus

/**
 * Only status is var, so it can change in place, and equals and hashCode change with it.
 */
data class VModelStreamingPlayer(
    var status: BroadcastStatus,
    val coverUrls: List<String>,
    val streamingUrl: String,
    val memberNum: SpannedString,
    val baseAmount: Int,
    //直播开始时间
    val startTime: String
) : Model()
