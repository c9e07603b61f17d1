/*
 * Picks the wrapper class from the type of the message's first element only: text and face
 * elements both become TextMessage, and anything else becomes OtherMessage.
 */
package chat.message

import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMMessage

/**
 * 消息工厂，将SDK提供的消息类型包装后进行返回
 */
object MessageFactory {

    fun create(timMessage: TIMMessage): BaseMessage {
        val msgType = timMessage.getElement(0).type

        return when (msgType) {
            TIMElemType.Text -> TextMessage(timMessage)
            TIMElemType.Face -> TextMessage(timMessage)
            else -> OtherMessage(timMessage)
        }
    }

}
