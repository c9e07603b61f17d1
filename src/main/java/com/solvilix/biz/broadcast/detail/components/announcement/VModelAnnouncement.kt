package com.solvilix.biz.broadcast.detail.components.announcement

import com.solvilix.base.http.Model

/**
 * @param desc 描述
 * @param isVisible 是否弹出公告
 */
data class VModelAnnouncement(
    val spKey: String,
    val desc: String,
    val isVisible: Boolean
) : Model()
