/*
 * Extension functions that map between the IM SDK's TIMConversationType and the app's
 * IMConversationType: Group pairs with CHAT_ROOM, System with SYSTEM, and C2C with C2C.
 */
package im.convert

import com.solvilix.tp.broadcast.sdk.im.filter.IMConversationType
import com.tencent.imsdk.TIMConversationType

fun TIMConversationType.toIMConversationType(): IMConversationType {
    // Any unlisted type falls to INVALID, which the reverse mapping turns into Invalid.
    return when (this) {
        TIMConversationType.Group -> IMConversationType.CHAT_ROOM
        TIMConversationType.System -> IMConversationType.SYSTEM
        TIMConversationType.C2C -> IMConversationType.C2C
        else -> IMConversationType.INVALID
    }
}

fun IMConversationType.toTIMConversationType(): TIMConversationType {
    return when (this) {
        IMConversationType.CHAT_ROOM -> TIMConversationType.Group
        IMConversationType.SYSTEM -> TIMConversationType.System
        IMConversationType.C2C -> TIMConversationType.C2C
        else -> TIMConversationType.Invalid
    }
}
