/*
 * Runs the chat-room panel of a broadcast detail screen, showing messages in a RecyclerView,
 * sending text and paging older history by pull-to-refresh. The host must call bindViewModel after
 * the component is attached. bindViewModel joins the room when chat is enabled. A successful join
 * loads the latest history. After that, pushed messages and local sends are appended at the
 * bottom. The inRoom flag gates sending, and the messageId cursor drives paging. Online count,
 * send results and sensitive-content events go back to the host through ChatRoomCallbacks.
 */
package com.solvilix.tp.broadcast.detail.components.chatroom

import android.content.Context
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import chatlist.MessageAdapter
import com.solvilix.tp.base.ktx.inflate
import com.solvilix.tp.base.ktx.setVisible
import com.solvilix.tp.broadcast.sdk.im.helper.ChatRoomHelper
import com.solvilix.tp.broadcast.sdk.im.model.UserWrapper
import com.solvilix.tp.databinding.TpComponentBroadcastChatRoomBinding
import ui.base.BaseViewBinder
import mapper.MessageMapper
import chat.message.BaseMessage
import chat.message.TextMessage
import resource.Layouts

/**
 * The listener receives the ChatRoomCallbacks instance during construction, so the host assigns
 * its handlers before any event can fire.
 */
class ComponentChatRoom(
    context: Context,
    parent: ViewGroup,
    listener: (callbacks: ChatRoomCallbacks) -> Unit
) : BaseViewBinder<VModelChatRoom>(
    context = context,
    parentView = parent,
    layoutRes = parent.inflate(Layouts.tp_component_broadcast_chat_room)
) {
    /**
     * 是否已经加入聊天室
     */
    private var inRoom = false

    /**
     * binding is set in onAttached and viewModel in bindViewModel. Reading either earlier throws,
     * and only exitChatRoom checks for that case.
     */
    private lateinit var binding: TpComponentBroadcastChatRoomBinding
    private lateinit var adapter: MessageAdapter
    private lateinit var viewModel: VModelChatRoom

    /**
     * 下拉刷新时作为起点的消息
     */
    private var messageId: BaseMessage? = null

    /**
     * 与外部 View 联系的接口，callbacks 会自动被初始化
     */
    private val callbacks = ChatRoomCallbacks().also(listener)

    /**
     * Only the layout manager and adapter are set here; the listeners and subscriptions wait for
     * onLayoutReady.
     */
    override fun onAttached() {
        binding = TpComponentBroadcastChatRoomBinding.bind(viewRoot)
        adapter = MessageAdapter()
        binding.chatListRv.layoutManager = LinearLayoutManager(context)
        binding.chatListRv.adapter = adapter
    }

    override fun onLayoutReady() {
        binding.chatListViewRefresh.setOnRefreshListener { onPullToRefresh() }

        //订阅群组消息事件
        ChatRoomHelper.subscribeMessages {
            // Each pushed batch is mapped and appended at the end of the list, and the view then
            // scrolls to the newest item.
            setLoadingState(it.isNotEmpty())
            val messages = it.map { message -> MessageMapper.toVModelMessage(message, context, emptyList(), false) }
            adapter.addMessages(messages)
            scrollToBottom()
        }

        //订阅人数变化事件
        ChatRoomHelper.subscribeOnlineCount { onlineCount ->
            callbacks.onOnlineCountChanged?.invoke(onlineCount)
        }

        // When the failure indicator is handled, the join is retried with the same room and user
        // from the bound view model.
        binding.indicatorWrapper.setOnHandleFailureListener {
            retryEnterRoom()
        }
    }

    /**
     * Calls ChatRoomHelper.exit without a room id, unlike exitChatRoom, which quits the bound
     * room.
     */
    fun leaveChatRoom() {
        //退出聊天室
        ChatRoomHelper.exit()
    }

    fun exitChatRoom() {
        // Does nothing if no view model is bound yet or if chat was never launched for it.
        if (::viewModel.isInitialized && viewModel.isLaunchChat) {
            //离开聊天室
            ChatRoomHelper.quitChatRoom(viewModel.roomId)
        }
    }

    /**
     * 直接滚动到最后一条消息
     */
    fun scrollToLatest(){
        scrollToBottom()
    }

    fun bindViewModel(viewModel: VModelChatRoom) {
        this.viewModel = viewModel
        // If chat is not launched, the room is never joined, inRoom stays false and sendMessage
        // returns early.
        if (viewModel.isLaunchChat) {
            //加入聊天室
            enterChatRoom(viewModel.roomId,viewModel.userWrapper)
        } else {
            setLoadingState(false)
        }
    }

    /**
     * 进入聊天室
     */
    private fun enterChatRoom(roomId: String, userWrapper: UserWrapper) {
        binding.indicatorWrapper.showLoading()
        // inRoom turns true only inside the success callback, and history loads only after the
        // join succeeds.
        ChatRoomHelper.joinChatRoom(roomId, userWrapper, {
            binding.indicatorWrapper.showContent()
            loadMessageList()
            inRoom = true
        }, { code, msg ->
            binding.indicatorWrapper.showFailure()
            Toast.makeText(
                context,
                "进入直播聊天室失败code:$code  msg:$msg",
                Toast.LENGTH_SHORT
            ).show()
        })
    }

    /**
     * 发送消息
     */
    fun sendMessage(content: String) {
        // The message is dropped silently while not in the room or when it is empty or whitespace
        // only.
        if (!inRoom) return
        if (content.isBlank()) {
            return
        }
        ChatRoomHelper.sendMessage(viewModel.roomId, content, { message ->
            setLoadingState(true)
            adapter.addMessages(listOf(MessageMapper.toVModelMessage(message, context, emptyList(), false)))
            scrollToBottom()
            callbacks.onSendSuccess?.invoke()
        }, { code, _ ->
            when(code){
                // Code 10017 shows the text locally and reports success. Code 80001 notifies
                // onSensitiveContent and then runs the local word check. Any other code reports
                // onSendFailed.
                10017 -> appendSentMessage(content)
                80001 -> {
                    callbacks.onSensitiveContent?.invoke(content)
                    checkSensitiveWordsAndSend(content)
                }
                else -> callbacks.onSendFailed?.invoke()
            }
        })
    }

    /**
     * 检查消息是否包含敏感词并进行相应处理
     * @param msg 本文消息内容
     */
    private fun checkSensitiveWordsAndSend(msg: String) {
        val sensitiveWords = viewModel.userWrapper.sensitiveWords
        // Each word is matched as a substring of the message. An empty word list yields null.
        val containSensitiveWord = sensitiveWords.firstOrNull { msg.contains(it) }
        if (containSensitiveWord != null) {
            appendSentMessage(msg)
        } else {
            Toast.makeText(context, "您的消息含有敏感词汇，请修改后再发送~", Toast.LENGTH_SHORT).show()
            callbacks.onSendFailed?.invoke()
        }
    }

    /**
     * 将已发送的消息添加到列表中
     * @param msg 消息内容
     */
    private fun appendSentMessage(msg: String) {
        setLoadingState(true)
        // The row is built from the raw input text rather than a server message, with
        // sensitive-word highlighting turned on.
        val message = MessageMapper.toVModelMessage(TextMessage(content = msg), context,emptyList(),needHighlightSensitiveWord = true)
        adapter.addMessages(listOf(message))
        scrollToBottom()
        callbacks.onSendSuccess?.invoke()
    }

    /**
     * 加载聊天历史消息
     */
    private fun loadMessageList() {
        // A null lastMessage asks for the newest page. The first returned element becomes the
        // paging cursor, and the list is shown in reversed order. An empty result clears the
        // cursor, so pull-to-refresh then stops at once.
        ChatRoomHelper.loadMessages(viewModel.roomId, lastMessage = null, onSuccess = { baseList ->
            // 请求消息列表成功
            setLoadingState(baseList.isNotEmpty())
            messageId = if (baseList.isNotEmpty()) baseList.first() else null
            val list = baseList.reversed().map { message ->  MessageMapper.toVModelMessage(message, context, emptyList(), false) }
            adapter.setMessages(list)
            scrollToBottom()
        })
    }

    /**
     * 下拉刷新
     */
    private fun onPullToRefresh() {
        // With no cursor, the spinner is stopped and no request is made.
        if (messageId == null) {
            //没有消息历史了
            binding.chatListViewRefresh.isRefreshing = false
            Toast.makeText(context, "亲，已经到顶了哦~~", Toast.LENGTH_SHORT).show()
            return
        }
        ChatRoomHelper.loadMessages(viewModel.roomId, lastMessage = messageId, onSuccess = { baseList ->
            binding.chatListViewRefresh.isRefreshing = false
            if (baseList.isEmpty()) {
                Toast.makeText(context, "亲，已经到顶了哦~~", Toast.LENGTH_SHORT).show()
            } else {
                messageId = baseList.first()
                val messages = baseList.reversed().map { MessageMapper.toVModelMessage(it, context, emptyList(), false) }
                // The page is prepended, and the view then scrolls to its last item. For example,
                // 20 older messages give position 19, just above the previous top message.
                adapter.prependMessages(messages)
                //滚动到上次消息的最后一条
                binding.chatListRv.post {
                    binding.chatListRv.scrollToPosition(baseList.size - 1)
                }
            }
        }, onError = { code, msg ->
            binding.chatListViewRefresh.isRefreshing = false
            Toast.makeText(
                context,
                "加载消息列表失败code: $code msg:$msg",
                Toast.LENGTH_SHORT
            ).show()
        })
    }

    private fun retryEnterRoom() {
        enterChatRoom(viewModel.roomId, viewModel.userWrapper)
    }

    private fun scrollToBottom() {
        // Posting defers the scroll until after the pending adapter update, so itemCount already
        // includes the new rows.
        binding.chatListRv.post {
            scrollListToBottom()
        }
    }

    private fun scrollListToBottom() {
        binding.chatListRv.scrollToPosition(adapter.itemCount - 1)
    }

    private fun setLoadingState(isLoaded: Boolean) {
        // The list and the empty view are always toggled as opposites.
        binding.chatListViewRefresh.setVisible(isLoaded)
        binding.chatEmptyView.setVisible(!isLoaded)
    }

    fun setRootVisible(show: Boolean) {
        // Shows or hides the whole component.
        viewRoot.setVisible(show)
    }
}
