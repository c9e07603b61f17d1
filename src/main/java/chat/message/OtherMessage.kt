package chat.message

import com.tencent.imsdk.TIMMessage

/**
 * 不需要特殊处理的消息可以用本类进行包装
 */
class OtherMessage(private val msg: TIMMessage) : BaseMessage(msg)
