/*
 * Lists the kinds of IM conversation, with INVALID as its own value.
 */
package com.solvilix.tp.broadcast.sdk.im.filter

enum class IMConversationType {
    CHAT_ROOM,
    SYSTEM,
    C2C,
    INVALID
}
