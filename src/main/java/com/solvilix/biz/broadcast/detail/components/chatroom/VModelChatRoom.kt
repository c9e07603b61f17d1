/*
 * Immutable Model carrying the isLaunchChat flag, a room id and a UserWrapper, all required.
 */
package com.solvilix.biz.broadcast.detail.components.chatroom

import com.solvilix.base.http.Model
import com.solvilix.biz.broadcast.sdk.im.model.UserWrapper

internal data class VModelChatRoom(
    val isLaunchChat: Boolean,
    val roomId: String,
    val userWrapper: UserWrapper
) : Model()
