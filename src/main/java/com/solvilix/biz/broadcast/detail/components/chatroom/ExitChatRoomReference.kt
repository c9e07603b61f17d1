/*
 * Exposes ChatRoom's mViewModel as a mutable property reference bound to one ChatRoom receiver, so
 * get and set read and write that field.
 */
package com.solvilix.biz.broadcast.detail.components.chatroom

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class ExitChatRoomReference(chatRoom: ChatRoom) : MutablePropertyReference0Impl(chatRoom, ChatRoom::class.java, "mViewModel", "getMViewModel()Lcom/solvilix/biz/broadcast/detail/components/chatroom/VModelChatRoom;", 0) {
    override fun get(): Any? {
        return (receiver as ChatRoom).mViewModel
    }

    /**
     * A value that is not a VModelChatRoom, including null, fails the cast with an exception.
     */
    override fun set(value: Any?) {
        (receiver as ChatRoom).mViewModel = value as VModelChatRoom
    }

}
