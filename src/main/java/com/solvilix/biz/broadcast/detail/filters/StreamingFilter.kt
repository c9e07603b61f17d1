/*
 * Copies a course's fields into the player model; the status goes through StatusMapper.
 */
package com.solvilix.biz.broadcast.detail.filters

import android.content.Context
import androidx.core.text.buildSpannedString
import com.solvilix.biz.broadcast.common.api.model.BroadcastIMWrapper
import com.solvilix.biz.broadcast.detail.components.streaming.VModelStreamingPlayer
import com.solvilix.biz.broadcast.home.mapper.StatusMapper

/** The player's part of a course: its status, cover, stream, audience and start. */
object StreamingFilter {
    fun create(wrapper: BroadcastIMWrapper, context: Context): VModelStreamingPlayer {
        val item = wrapper.broadcastItem
        // memberNum is baseAmount plus a fixed suffix, so 120 gives "120人在看"; startTime is the
        // course's start datetime as given.
        return VModelStreamingPlayer(
            status = StatusMapper.map(item.status),
            coverUrls = item.coverImageUrls,
            streamingUrl = item.liveUrl,
            memberNum = buildSpannedString { append("${item.baseAmount}人在看") },
            baseAmount = item.baseAmount,
            startTime = item.startDatetime
        )
    }
}
