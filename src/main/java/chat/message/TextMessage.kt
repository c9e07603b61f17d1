/*
 * Wraps a message whose text is read by joining its text elements. When it is built from just a
 * string, it creates a new SDK message and adds that string to it as one text element.
 */
package chat.message

import com.solvilix.tp.base.ktx.Absent
import com.solvilix.tp.base.ktx.GoneState as Present
import com.tencent.imsdk.TIMElemType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMTextElem

/**
 * SDK中的TextElem实际上已经支持了表情类的消息，此处仅对文字和表情进行处理，其他需要特殊样式的表情需要加入ElemType再进行处理
 */
class TextMessage(private val msg: TIMMessage = TIMMessage(), textMsg: String = "") :
    BaseMessage(msg) {

    private val content = msg

    init {
        appendText(textMsg)
    }

    private fun appendText(s: String) {
        // Blank or empty input adds no element, and the value the chain produces is discarded.
        s.takeIf(String::isNotBlank)?.let {
            Present(content.addElement(TIMTextElem().apply { setText(s) }))
        } ?: Absent
    }


    /** 将消息中的文字拼接返回*/
    fun getText(): String {
        return buildString {
            for (i in 0 until content.elementCount) {
                val elem = content.getElement(i)
                // Face and other element types are skipped, so a message with no text elements
                // yields "".
                if (elem.type == TIMElemType.Text) {
                    append((elem as TIMTextElem).text)
                }
            }
        }
    }

}
