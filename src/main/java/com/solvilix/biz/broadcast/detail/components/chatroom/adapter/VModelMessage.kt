/*
 * Immutable display data for one chat-room message row, with label styling already applied.
 */
package com.solvilix.biz.broadcast.detail.components.chatroom.adapter

import android.graphics.drawable.Drawable
import android.support.annotation.Keep
import android.text.SpannedString

@Keep
data class VModelMessage(
    val bubbleBgDrawable: Drawable,
    val avatarUrl: String,
    val nickNameLabel: SpannedString,
    val timeLabel: SpannedString,
    val msgContent: String
)
