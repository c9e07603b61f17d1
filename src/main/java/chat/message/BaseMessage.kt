/*
 * Wraps an IM SDK message and copies its common sender, time and conversation fields into
 * properties evaluated once, when the wrapper is constructed.
 */
package chat.message

import com.solvilix.tp.base.ktx.TimeFormatter
import com.solvilix.tp.broadcast.sdk.im.filter.IMConversationType
import com.tencent.imsdk.TIMMessage
import im.convert.toIMConversationType

/**
 *  消息基类
 *  消息中绝大部分内容都来自于腾讯IM SDK，本类对部分常用属性进行转写方便调用
 */
sealed class BaseMessage(val message: TIMMessage) {

    val fromSelf = message.isSelf

    val timeText = TimeFormatter.format(message.timestamp())

    /**
     * Missing sender fields become empty strings, so callers always get non-null text.
     */
    val senderName = message.senderNickname ?: ""

    val senderAvatar = message.senderFaceUrl ?: ""

    val senderId = message.sender ?: ""

    /**
     * A message with no conversation is marked INVALID.
     */
    val conversationType: IMConversationType =
        if (message.conversation != null) {
            message.conversation.type.toIMConversationType()
        } else {
            IMConversationType.INVALID
        }

}
