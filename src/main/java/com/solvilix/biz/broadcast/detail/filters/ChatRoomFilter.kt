/*
 * Builds the chat model from the course's group, the current user, the IM signature, the staff
 * roles and the sensitive words.
 */
package com.solvilix.biz.broadcast.detail.filters

import android.content.Context
import com.solvilix.biz.broadcast.common.api.model.BroadcastIMWrapper
import com.solvilix.biz.broadcast.detail.components.chatroom.VModelChatRoom
import com.solvilix.biz.broadcast.home.components.BroadcastStatus
import com.solvilix.biz.broadcast.sdk.im.model.UserWrapper
import com.solvilix.biz.common.UserUtils

/** The chat's part of a course: the room (its group), whether the chat runs (while streaming), who the user is. */
object ChatRoomFilter {
    internal fun create(wrapper: BroadcastIMWrapper, context: Context, status: BroadcastStatus): VModelChatRoom {
        // Maps each staff userId to a role pair: "teacher" becomes TEACHER, any other role ADMIN,
        // and the raw role is kept. For a duplicate userId, the last entry wins.
        val staff = wrapper.staffWrapper.objects.associate { staff ->
            staff.userId to Pair(if (staff.role == "teacher") RoleType.TEACHER else RoleType.ADMIN, staff.role)
        }
        val user = UserWrapper(UserUtils.getUser(context), wrapper.userSig.userSig, staff, wrapper.sensitiveWords.objects)
        // isLaunchChat is true only for STREAMING, which is what makes ChatRoom join or leave.
        return VModelChatRoom(status == BroadcastStatus.STREAMING, wrapper.broadcastItem.groupId, user)
    }
}
