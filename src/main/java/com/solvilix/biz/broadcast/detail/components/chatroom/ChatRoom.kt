/*
 * setFilter drives the connection: while chat is not launched it leaves the room and shows a
 * waiting text, and once launched it joins the room's IM group once. sendMessage filters what the
 * user wrote, lists it locally and hands it to the screen's sendMessage callback. addMessage lists
 * anything else, such as received messages. mViewModel and inRoom carry the connection state
 * between these calls.
 */
package com.solvilix.biz.broadcast.detail.components.chatroom

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.solvilix.biz.broadcast.R
import com.solvilix.biz.broadcast.sdk.im.session.IMSessionHelper

/**
 * A live course's chat: joins the room's IM group while the course streams; a message with a
 * sensitive word is refused, any other goes to the screen to send; sent and received messages are
 * listed.
 */
class ChatRoom(private val activity: Activity, root: ViewGroup, listener: Callbacks.() -> Unit) {

    /**
     * Handlers default to no-ops and are set once, through the listener block given to the
     * constructor.
     */
    class Callbacks {
        internal var connected: () -> Unit = {}
        internal var disconnected: () -> Unit = {}
        internal var seek: (Long) -> Unit = {}
        internal var sendMessage: (String) -> Unit = {}

        fun onConnected(block: () -> Unit) { connected = block }
        fun onDisconnected(block: () -> Unit) { disconnected = block }
        fun onSeek(block: (Long) -> Unit) { seek = block }
        fun onSendMessage(block: (String) -> Unit) { sendMessage = block }
    }

    private val callbacks = Callbacks().also(listener)
    private val view: View = LayoutInflater.from(activity).inflate(R.layout.biz_broadcast_layout_chat_room, root, false)
    private val scroll: ScrollView = view.findViewById(R.id.broadcast_chat_scroll)!!
    private val messages: LinearLayout = view.findViewById(R.id.broadcast_chat_messages)!!
    private val stateView: TextView = view.findViewById(R.id.broadcast_chat_state)!!
    /**
     * Set by setFilter; sendMessage and disconnect check isInitialized, so calling them first does
     * not throw.
     */
    internal lateinit var mViewModel: VModelChatRoom
    /**
     * Becomes true only when a join succeeds; later setFilter calls then skip joining again.
     */
    private var inRoom = false
    /**
     * Gates only sendMessage; addMessage still lists messages while disabled.
     */
    private var enabled = true

    init {
        root.addView(view)
    }

    internal fun setFilter(model: VModelChatRoom) {
        mViewModel = model
        if (!model.isLaunchChat) {
            disconnect()
            stateView.text = "直播开始后可以聊天"
            return
        }
        if (inRoom) return
        // A null user id is sent as an empty string.
        IMSessionHelper.join(model.roomId, model.userWrapper.user.userIdStr ?: "", model.userWrapper.userSig,
            object : IMSessionHelper.Callback {
                override fun onSuccess() {
                    inRoom = true
                    stateView.visibility = View.GONE
                    callbacks.connected()
                }

                override fun onError(code: Int, message: String) {
                    inRoom = false
                    stateView.visibility = View.VISIBLE
                    // The IM error's message replaces the waiting text.
                    stateView.text = message
                    callbacks.disconnected()
                }
            })
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    /** Sends a message the user wrote, unless the chat is off or it holds a sensitive word. */
    fun sendMessage(content: String) {
        // Blank content such as "  " is dropped without a notice.
        if (!enabled || content.isBlank()) return
        val words = if (::mViewModel.isInitialized) mViewModel.userWrapper.sensitiveWords else emptyList()
        // Empty words are skipped, since any content contains "". With words ["", "abc"], "xabcx"
        // is refused.
        if (words.any { it.isNotEmpty() && content.contains(it) }) {
            Toast.makeText(activity, "消息包含敏感词，请修改后再发送", Toast.LENGTH_SHORT).show()
            return
        }
        // Listed locally before it is handed on, so it shows even if the later send fails.
        addMessage(content)
        callbacks.sendMessage(content)
    }

    /** A message of the room. */
    fun addMessage(content: String) {
        val item = TextView(activity)
        item.text = content
        item.setPadding(0, 8, 0, 8)
        messages.addView(item)
        scrollToBottom()
    }

    fun scrollToBottom() {
        // Posted so the scroll runs after the newly added message has been laid out.
        scroll.post { scroll.fullScroll(View.FOCUS_DOWN) }
    }

    fun disconnect() {
        // Quits the group only when it was joined; inRoom is cleared either way.
        if (inRoom && ::mViewModel.isInitialized) IMSessionHelper.quit(mViewModel.roomId)
        inRoom = false
    }

    fun release() {
        // Only clears the listed messages; leaving the group is left to disconnect.
        messages.removeAllViews()
    }
}
