/*
 * Shows one live broadcast screen. The title, plan id and a JSON-encoded BroadcastIMWrapper come
 * from the launching intent, which newIntent builds. onCreate wires a streaming player, an
 * announcement view, a chat room and a text input, then bindWrapper gives each one a filter built
 * from the wrapper and applies the broadcast's initial status. The player and chat-room callbacks
 * refer to components that are assigned later in setupComponents, so those callbacks must not fire
 * until setupComponents returns. The ended flag and currentStatus are shared state that the input
 * listener reads to decide whether chatting is allowed.
 */
package com.solvilix.biz.broadcast.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import android.view.View
import android.view.WindowManager
import android.widget.Toast

import com.solvilix.base.http.Model
import com.solvilix.biz.base.input.ComponentTextInput
import com.solvilix.biz.base.ktx.DimensionUtils
import com.solvilix.biz.base.ktx.Empty
import com.solvilix.biz.base.ktx.Present
import com.solvilix.biz.broadcast.R
import com.solvilix.biz.broadcast.common.api.model.BroadcastIMWrapper
import com.solvilix.biz.broadcast.common.helper.ChatMessageHelper
import com.solvilix.biz.broadcast.detail.components.announcement.AnnouncementView
import com.solvilix.biz.broadcast.detail.components.chatroom.ChatRoom
import com.solvilix.biz.broadcast.detail.components.streaming.StreamingPlayer
import com.solvilix.biz.broadcast.detail.filters.AnnouncementFilter
import com.solvilix.biz.broadcast.detail.filters.ChatRoomFilter
import com.solvilix.biz.broadcast.detail.filters.StreamingFilter
import com.solvilix.biz.broadcast.home.mapper.StatusMapper
import com.solvilix.biz.broadcast.home.components.BroadcastStatus
import com.solvilix.biz.common.BizActivity

class BroadcastDetailActivity : BizActivity() {

    // view
    private lateinit var mCmpTextInput: ComponentTextInput
    private lateinit var mCmpAnnouncement: AnnouncementView
    private lateinit var mCmpChatRoom: ChatRoom
    /**
     * The player's callbacks drive the rest of the screen: status changes, toolbar visibility and
     * the end of the stream.
     */
    private lateinit var mCmpStreamingPlayer: StreamingPlayer
    // data
    private lateinit var mWrapper: BroadcastIMWrapper
    /**
     * Set from the intent in onCreate and passed on only to the announcement filter.
     */
    private var planId: String = ""
    /**
     * Once set by the player's onEnded callback it is never cleared, so input stays locked for the
     * rest of this activity.
     */
    private var ended = false
    /**
     * Null until bindWrapper's first applyStatus call; after that it holds the last status
     * applied.
     */
    private var currentStatus: BroadcastStatus? = null


    override fun getToolbar(): Toolbar {
        // The non-null assertion throws if the current content view has no view with this id.
        return findViewById(R.id.toolbar_white)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resize the layout when the keyboard appears
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        // Set content view
        setContentView(R.layout.biz_broadcast_activity_broadcast_detail)
        // data prepare
        if (intent == null) return
        // The extras are expected in the form newIntent writes them, with the wrapper as JSON that
        // Model.fromJson turns back into a BroadcastIMWrapper.
        with(requireNotNull(intent)) {
            title = getStringExtra(KEY_TITLE)
            // A missing plan id extra throws here, so callers must launch this screen through
            // newIntent.
            planId = getStringExtra(KEY_PLAN_ID)!!
            mWrapper = Model.fromJson(
                    getStringExtra(KEY_BROADCAST_IM_WRAPPER),
                    BroadcastIMWrapper::class.java
            )
        }

        // 永亮屏幕
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        // setup components
        setupComponents()

        // populate data
        bindWrapper(mWrapper)
    }

    private fun setupComponents() {
        mCmpStreamingPlayer = StreamingPlayer(this, findViewById(R.id.streaming_view_root)!!) {
            onStatusChanged {
                applyStatus(it)
                // The chat room's filter is rebuilt with the new status, so the chat list follows
                // the stream state as well as the input.
                mCmpChatRoom.setFilter(ChatRoomFilter.create(mWrapper, this@BroadcastDetailActivity, it))
            }
            onToolbarHiddenChanged {
                val activity = this@BroadcastDetailActivity
                // For true the toolbar is hidden along with the input and the result is Present,
                // which the second when passes through unchanged. For false the result is Empty,
                // which makes the toolbar visible and shows the input again whatever status was
                // applied.
                when (it) {
                    true -> activity.findViewById<View>(R.id.streaming_view_toolbar)!!
                            .apply { visibility = View.GONE }
                            .also { activity.mCmpTextInput.hide() }
                            .let { Present(Unit) }
                    false -> Empty
                }.let {
                    when (it) {
                        is Empty -> activity.findViewById<View>(R.id.streaming_view_toolbar)!!
                                .apply { visibility = View.VISIBLE }
                                .also { activity.mCmpTextInput.show() }
                        is Present -> it.value
                    }
                }
            }
            onEnded {
                // Sets the flag first so later onEnabledChanged or onSubmit calls also see the
                // stream as ended.
                ended = true
                mCmpTextInput.setInputEnabled(false)
                mCmpTextInput.setHint("直播已结束")
            }
        }

        // Setup announcement view
        mCmpAnnouncement = AnnouncementView(this, findViewById(R.id.announcement_view_root)!!)

        mCmpChatRoom = ChatRoom(this, findViewById(R.id.chat_list_view_root)!!) {
            onConnected {
                // Resetting on connect lets the user type again after onDisconnected disabled the
                // input.
                mCmpTextInput.reset()
            }
            onDisconnected {
                mCmpTextInput.disable()
            }
            onSeek {
                // Forwards the chat room's seek request to the player so both stay on the same
                // position.
                mCmpStreamingPlayer.seekTo(it)
            }
            onSendMessage {
                // Sending goes through the helper with the live room id; the input only reaches
                // this through mCmpChatRoom.sendMessage.
                ChatMessageHelper.send(this@BroadcastDetailActivity, mWrapper.broadcastItem.liveRoomId, it)
            }
        }

        // Init text input widget
        mCmpTextInput = ComponentTextInput.Builder(this)
                .setHint("请输入聊天消息")
                .setHintColor(DimensionUtils.getColor(this, R.color.color_base_text5))
                .setTextColor(DimensionUtils.getColor(this, R.color.color_base_text1))
                .setRadius(0f)
                .setEnabledIcon(DimensionUtils.getDrawable(this, R.drawable.biz_broadcast_icon_submit_enable))
                .setDisabledIcon(DimensionUtils.getDrawable(this, R.drawable.biz_broadcast_icon_submit_disable))
                .setInitialEnabled(true)
                .setListener(object : ComponentTextInput.TextInputListener {

                    // The checks run in order and later ones win. For example, with enabled true
                    // and ended true, the first branch enables the input, then the ended check
                    // disables it again and sets the ended hint. Whatever the widget reports, the
                    // chat room's enabled state is set only by the first branch.
                    override fun onEnabledChanged(enabled: Boolean) {
                        if (!enabled) {
                            mCmpTextInput.clearInput()
                            mCmpTextInput.setInputEnabled(false)
                            Toast.makeText(this@BroadcastDetailActivity, "评论已关闭", Toast.LENGTH_SHORT).show()
                            mCmpTextInput.setHint("评论已关闭")
                            mCmpChatRoom.setEnabled(false)
                        } else {
                            mCmpTextInput.clearInput()
                            mCmpTextInput.setInputEnabled(true)
                            mCmpTextInput.setHint("请输入聊天消息")
                            mCmpChatRoom.setEnabled(true)
                        }
                        if (ended) {
                            mCmpTextInput.clearInput()
                            mCmpTextInput.setInputEnabled(false)
                            mCmpTextInput.setHint("直播已结束")
                        }
                        // This check reads the status last applied by applyStatus, so input stays
                        // disabled here only while the broadcast has not started.
                        if (currentStatus == BroadcastStatus.INCOMING) {
                            mCmpTextInput.clearInput()
                            mCmpTextInput.setInputEnabled(false)
                            mCmpTextInput.setHint("直播还没开始哟～暂不支持互动")
                        }
                    }

                    /** 评论点击发送 */
                    override fun onSubmit(widget: ComponentTextInput, content: String) {
                        // Blocks sends after the stream has ended even if the input was
                        // re-enabled, and re-applies the locked state.
                        if (ended) {
                            mCmpTextInput.clearInput()
                            mCmpTextInput.setInputEnabled(false)
                            mCmpTextInput.setHint("直播已结束")
                            return
                        }
                        // Surrounding whitespace is trimmed before the message reaches the chat
                        // room.
                        mCmpChatRoom.sendMessage(content.trim())
                    }

                    override fun onContentChanged(textInputWidget: ComponentTextInput, content: String) {
                    }

                    /** 评论编辑区域获取 focus */
                    override fun onFocusChanged(isFocusIn: Boolean) {
                        if (isFocusIn) {
                            // Scrolls to the newest messages so they stay visible while the
                            // resized layout makes room for the keyboard.
                            mCmpChatRoom.scrollToBottom()
                        }
                    }

                })
                .build(findViewById(R.id.detail_view_root)!!)
        // Starts hidden; applyStatus shows it only for INCOMING or STREAMING.
        mCmpTextInput.hide()
    }

    /**
     * Must run after setupComponents because every component is used here. The status is mapped
     * twice with the same input: once for the chat filter and once for applyStatus.
     */
    private fun bindWrapper(wrapper: BroadcastIMWrapper) {
        mCmpStreamingPlayer.setFilter(StreamingFilter.create(wrapper, this))
        mCmpAnnouncement.setFilter(AnnouncementFilter.create(wrapper, this, this.planId))
        mCmpChatRoom.setFilter(ChatRoomFilter.create(wrapper, this, StatusMapper.map(wrapper.broadcastItem.status)))
        applyStatus(StatusMapper.map(wrapper.broadcastItem.status))
    }

    /**
     * For example, INCOMING shows a disabled input with the not-started hint, and REVIEWING hides
     * it. Any other status records currentStatus but leaves the input as it was.
     */
    private fun applyStatus(status: BroadcastStatus) {
        currentStatus = status
        when (status) {
            BroadcastStatus.INCOMING -> {
                mCmpTextInput.show()
                mCmpTextInput.setInputEnabled(false)
                mCmpTextInput.setHint("直播还没开始哟～暂不支持互动")
            }
            BroadcastStatus.STREAMING -> {
                mCmpTextInput.show()
                mCmpTextInput.setInputEnabled(true)
                mCmpTextInput.setHint("请输入聊天消息~")
            }
            BroadcastStatus.REVIEWING -> {
                mCmpTextInput.hide()
            }
            else -> Unit
        }
    }

    override fun onBackPressed() {
        // let the player consume the back press first
        if (mCmpStreamingPlayer.consumeBackPress()) return

        // let super handle back press
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The chat room disconnects before it is released, and both happen after super.onDestroy.
        mCmpChatRoom.disconnect()
        mCmpChatRoom.release()
        mCmpStreamingPlayer.release()
    }

    companion object {
        private const val KEY_TITLE = "key_title"
        private const val KEY_PLAN_ID = "key_plan_id"
        private const val KEY_BROADCAST_IM_WRAPPER = "key_broadcast_im_wrapper"

        /**
         * The wrapper is stored as a JSON string so that onCreate can rebuild it with
         * Model.fromJson using the same private keys.
         */
        fun newIntent(context: Context, planId: String, title: String, wrapper: BroadcastIMWrapper): Intent {
            val intent = Intent(context, BroadcastDetailActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_PLAN_ID, planId)
            intent.putExtra(KEY_BROADCAST_IM_WRAPPER, Model.toJson(wrapper))
            return intent
        }
    }
}
