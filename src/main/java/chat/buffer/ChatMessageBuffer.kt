/*
 * Keeps at most capacity of the most recent chat messages, dropping the oldest when full. Both
 * methods are synchronized, and reads return a separate list copy.
 */
package chat.buffer

import com.talvobex.speaking.biz2.moses.chat.api.ChatHibayApi.MessageInfo
import java.util.LinkedList

class ChatMessageBuffer(private val capacity: Int) {

    private val messages = LinkedList<MessageInfo>()

    @Synchronized
    fun addMessage(element: MessageInfo): Boolean {
        if (messages.size >= capacity) {
            messages.removeFirst()
        }
        return messages.add(element)
    }

    @Synchronized
    fun getMessages(): List<MessageInfo> {
        val result = LinkedList<MessageInfo>()
        result.addAll(messages)
        return result
    }
}
