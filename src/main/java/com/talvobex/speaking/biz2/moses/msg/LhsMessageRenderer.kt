/*
 * Renders one left-side chat message row from a MessageData holder: its text, an optional voice
 * button, an on-demand translation, a to-text toggle and a favorite button. bindItem stores the
 * holder in currentData, registers the renderer as a player listener and draws every view from the
 * holder's state fields. Click handlers change those fields (playState, toTextState,
 * translationState, favorite) and then call the matching update method, so a rebind after
 * recycling redraws the same state. Network calls run on the io scheduler, deliver on the main
 * thread and are handed to the host under the DESTROY state.
 */
package com.talvobex.speaking.biz2.moses.msg

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import com.talvobex.speaking.biz.chat.api.ChatApi
import com.talvobex.speaking.biz.chat.api.ChatApiService
import com.talvobex.speaking.biz.exam.review.ReviewEnvironment
import com.talvobex.speaking.biz2.favorites.api.FavoritesApi
import com.talvobex.speaking.biz2.favorites.api.FavoritesService
import com.talvobex.speaking.biz2.moses.chat.review.ChatReviewTracker
import com.talvobex.speaking.biz2.moses.runtime.ReviewModeHost
import com.talvobex.speaking.databinding.ItemExamLhsMessageResponse2Binding
import com.solvilix.base.http.resp.v3.RespException
import com.solvilix.lib.runtime.ui.Renderable
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer
import com.google.gson.JsonElement
import app.res2.ResourceIds
import session.ChatSessionBase
import review.player.ReviewPlayer
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import logging.Logger
import audio.AudioRequest
import com.talvobex.speaking.biz2.moses.msg.FavoritesMessageMeta as FavoriteState
import kotlin.math.ceil

class LhsMessageRenderer(binding: ItemExamLhsMessageResponse2Binding) :
    ItemRenderer<ItemExamLhsMessageResponse2Binding, LhsMessageRenderer.MessageData>(binding),
    View.OnClickListener,
    ReviewPlayer.PlayerListener {

    /**
     * Holder most recently bound. Async callbacks compare their captured holder to it by identity
     * so that a recycled row is never drawn with another item's result. It is null before the
     * first bind, and the methods that use !! assume a bind has happened.
     */
    private var currentData: MessageData? = null

    /**
     * The liked flag is flipped before any request, so the local state changes even if the request
     * later fails or is skipped. A null favorite throws here.
     */
    private fun toggleFavorite(data: MessageData) {
        val favoriteState = data.favorite!!
        favoriteState.liked = !favoriteState.liked
        resetLayout()
        if (favoriteState.liked) {
            addFavorite(data)
        } else {
            removeFavorite(data)
        }
    }

    /**
     * ossKey is preferred as the audio id. Without it, a request carrying the favorite's audio as
     * the word is sent only when audioType is empty, so a non-empty audioType sends nothing while
     * liked stays true.
     */
    private fun addFavorite(data: MessageData) {
        val favoriteState = data.favorite!!
        val audioId = favoriteState.ossKey
        if (audioId != null) {
            sendFavoriteRequest(data, audioId, null)
        } else if (TextUtils.isEmpty(data.favorite!!.audioType)) {
            sendFavoriteRequest(data, null, data.favorite!!.audio)
        }
    }

    /**
     * Success stores the server id in messageId, which removeFavorite needs later. Errors are only
     * logged and liked is not reverted. A null host context throws at context!!.
     */
    private fun sendFavoriteRequest(data: MessageData, audioId: String?, word: String?) {
        val context = data.runtime.host.context
        val favoriteState = data.favorite!!
        val request = FavoritesApi.FavoritesMessageRequest(
            favoriteState.chatMessageId, audioId, null, data.translation, word
        )
        data.runtime.host.bindState(
            Renderable.State.DESTROY,
            Renderable.SubscriptionAction(
                FavoritesService.getInstance(context!!)
                    .addFavoritesMessage(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<FavoritesApi.FavoritesMessage>() {
                        override fun onCompleted() {}

                        override fun onNext(message: FavoritesApi.FavoritesMessage) {
                            data.favorite!!.messageId = message.id
                        }

                        override fun onError(e: Throwable) {
                            Logger.error("LhsMessage", e)
                        }
                    })
            )
        )
    }

    /**
     * Returns without a request when no messageId is known, for example when the add call has not
     * returned or has failed. In that case only the local liked flag changes.
     */
    private fun removeFavorite(data: MessageData) {
        val favoriteId = data.favorite!!.messageId
        if (favoriteId == null) {
            return
        }
        data.runtime.host.bindState(
            Renderable.State.DESTROY,
            Renderable.SubscriptionAction(
                FavoritesService.getInstance(data.runtime.host.context)
                    .deleteFavoritesMessage(favoriteId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<JsonElement>() {
                        override fun onCompleted() {}
                        override fun onNext(jsonElement: JsonElement) {
                            // Clearing the id stops a second remove from being sent for the same
                            // favorite. Errors below are ignored.
                            data.favorite!!.messageId = null
                        }

                        override fun onError(e: Throwable) {
                        }
                    })
            )
        )
    }

    private fun resetLayout() {}

    /**
     * Per-item state kept outside the renderer so it outlives view recycling. The setters return
     * this so they can be chained when the item is built.
     */
    @BindRenderer(LhsMessageRenderer::class)
    class MessageData(
        val runtime: ChatSessionBase,
        val content: CharSequence,
        var audio: AudioRequest? = null,
        var duration: Long = 0,
        val translatable: Boolean = true
    ) : AdapterItem() {
        /**
         * One full turn around the view's centre every 2000 ms, repeating forever. The same
         * instance drives both the to-text spinner and the translation spinner of this item.
         */
        val loadingAnimation: RotateAnimation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        ).also {
            it.duration = 2000
            it.fillAfter = true
            it.repeatCount = Animation.INFINITE
        }
        /**
         * DONE by default, so content shows at once. resetToTextState sets NONE, which hides the
         * content behind the to-text button. A value that is neither 0 nor 2 falls into the
         * loading branch of updateToTextView.
         */
        var toTextState: Int = TO_TEXT_STATE_DONE
        var translationState: Int = TRANSLATION_STATE_NONE
        var playState: Int = STATE_NONE
        var translation: String? = null
        var favorite: FavoriteState? = null
            private set
        /**
         * -1 means the translation button keeps its layout id. Any other value replaces that id on
         * bind.
         */
        var translationId: Int = -1
            private set
        /**
         * Used when audio is null. Its presence alone makes the voice button visible, and
         * playVoice invokes it with this holder.
         */
        var lazyMedia: ((MessageData) -> Unit)? = null
            private set

        fun resetToTextState(): MessageData {
            toTextState = TO_TEXT_STATE_NONE
            return this
        }

        /**
         * Queues with the "lhs_msg" tag at the configured speed without clearing the queue or
         * touching playState, unlike playVoice.
         */
        fun play(): MessageData {
            runtime.player.enqueue("lhs_msg", audio, runtime.config.audioSpeed)
            return this
        }

        fun setFavorite(favorite: FavoriteState?): MessageData {
            this.favorite = favorite
            return this
        }

        fun setLazyMedia(lazyMedia: (MessageData) -> Unit): MessageData {
            this.lazyMedia = lazyMedia
            return this
        }

        fun setTranslationId(translationId: Int): MessageData {
            this.translationId = translationId
            return this
        }
    }

    @SuppressLint("SetTextI18n")
    override fun bindItem(data: MessageData) {
        // The listener is added on every bind and removed only in onDetached.
        currentData = data
        data.runtime.player.addListener(this)
        binding.tvVoiceContent.text = data.content
        binding.tvVoiceContentCn.text = data.translation
        if (data.audio != null) {
            // Milliseconds rounded up to whole seconds, followed by a double-quote mark. For
            // example, 1200 gives 2, 3000 gives 3 and 0 gives 0.
            val duration = ceil((data.duration / 1000.0)).toInt()
            binding.tvVoiceDuration.text = "$duration\""
            binding.tvVoiceDuration.visibility = View.VISIBLE
            binding.ivVoice.visibility = View.VISIBLE
            binding.ivVoice.setOnClickListener(this)
        } else {
            binding.tvVoiceDuration.text = ""
            binding.tvVoiceDuration.visibility = View.GONE
            // Without audio, the button is still shown and clickable when lazyMedia can supply the
            // audio later.
            if (data.lazyMedia != null) {
                binding.ivVoice.visibility = View.VISIBLE
                binding.ivVoice.setOnClickListener(this)
            } else {
                binding.ivVoice.visibility = View.GONE
                binding.ivVoice.setOnClickListener(null)
            }
        }
        if (data.translatable) {
            binding.ivVoiceTranslation.setOnClickListener(this)
            if (data.translationId != -1) {
                binding.ivVoiceTranslation.id = data.translationId
            }
        } else {
            // A non-translatable item hides every translation view and drops the click listener,
            // so updateTranslationView is skipped below.
            binding.ivVoiceTranslation.visibility = View.GONE
            binding.ivTranslationLoading.visibility = View.GONE
            binding.tvVoiceContentCn.visibility = View.GONE
            binding.ivVoiceTranslation.setOnClickListener(null)
        }
        binding.ivVoiceLike.setOnClickListener(this)
        binding.tvVoiceToText.setOnClickListener(this)
        updateToTextView()
        if (data.translatable) {
            updateTranslationView()
        }
        resetLayout()
        updateVoiceIcon()
        // Must run last because it reads the visibilities that the calls above have just set.
        updateActionVisibility()
    }

    /**
     * Items with neither audio nor lazyMedia keep whatever icon is set. STATE_NONE shows the
     * static icon, while LOADING and PLAYING both run the Lottie animation.
     */
    private fun updateVoiceIcon() {
        val data = currentData!!
        if (data.audio == null && data.lazyMedia == null) {
            return
        }
        if (data.playState == STATE_NONE) {
            binding.ivVoice.cancelAnimation()
            binding.ivVoice.setImageResource(ResourceIds.ic_play_circle_filled_green)
        } else {
            binding.ivVoice.setImageAssetsFolder("assets/lottie/")
            binding.ivVoice.setAnimation("lottie/chat_audio_yellow.json")
            binding.ivVoice.playAnimation()
        }
    }

    private fun updateToTextView() {
        val data = currentData!!
        // NONE shows only the to-text button, DONE shows the content and hides the misc container,
        // and any other value shows the spinner.
        when (data.toTextState) {
            TO_TEXT_STATE_NONE -> {
                binding.ivToTextLoading.visibility = View.GONE
                binding.tvVoiceToText.visibility = View.VISIBLE
                binding.tvVoiceContent.visibility = View.GONE
                binding.containerMisc.visibility = View.VISIBLE
            }

            TO_TEXT_STATE_DONE -> {
                binding.ivToTextLoading.visibility = View.GONE
                binding.ivToTextLoading.clearAnimation()
                binding.tvVoiceToText.visibility = View.GONE
                binding.tvVoiceContent.text = data.content
                binding.tvVoiceContent.visibility = View.VISIBLE
                binding.containerMisc.visibility = View.GONE
            }

            else -> {
                binding.ivToTextLoading.visibility = View.VISIBLE
                binding.ivToTextLoading.startAnimation(data.loadingAnimation)
                binding.tvVoiceToText.visibility = View.GONE
                binding.tvVoiceContent.visibility = View.GONE
                binding.containerMisc.visibility = View.VISIBLE
            }
        }
    }

    private fun updateTranslationView() {
        val data = currentData!!
        // NONE shows the translate button, DONE shows the translated text, and any other value
        // (loading) shows only the spinner.
        if (data.translationState == TRANSLATION_STATE_NONE) {
            binding.tvVoiceContentCn.visibility = View.GONE
            binding.ivVoiceTranslation.visibility = View.VISIBLE
            binding.ivTranslationLoading.visibility = View.GONE
            binding.ivTranslationLoading.clearAnimation()
        } else if (data.translationState == TRANSLATION_STATE_DONE) {
            binding.tvVoiceContentCn.visibility = View.VISIBLE
            binding.ivVoiceTranslation.visibility = View.GONE
            binding.ivTranslationLoading.visibility = View.GONE
            binding.ivTranslationLoading.clearAnimation()
        } else {
            binding.tvVoiceContentCn.visibility = View.GONE
            binding.ivVoiceTranslation.visibility = View.GONE
            binding.ivTranslationLoading.visibility = View.VISIBLE
            binding.ivTranslationLoading.startAnimation(data.loadingAnimation)
        }
    }

    private fun updateActionVisibility() {
        // 此时binding元素已被更新，检查是否有可见元素，从而控制父容器的显示与隐藏。
        val childCount: Int = binding.containerFunc.childCount
        for (i in 0..<childCount) {
            val v: View = binding.containerFunc.getChildAt(i)
            if (v.visibility == View.VISIBLE) {
                binding.containerFunc.visibility = View.VISIBLE
                return
            }
        }
        // Reached when the container has no children or none is VISIBLE; INVISIBLE children count
        // as hidden here.
        binding.containerFunc.visibility = View.GONE
    }

    /**
     * Goes straight to DONE with no request, because the content is already on the holder.
     */
    private fun switchToText() {
        val data = currentData!!
        data.toTextState = TO_TEXT_STATE_DONE
        updateToTextView()
    }

    private fun translateMessage() {
        val data = currentData!!
        // The body asks for "zh" with the "scene" type. The cast below throws if the runtime is
        // not a ReviewEnvironment.
        val body = ChatApi.TranslateBody(
            data.runtime.sessionId,
            data.content.toString(),
            "zh",
            "scene"
        )
        // LOADING is set and drawn before subscribing, so the spinner replaces the button while
        // the request runs.
        data.translationState = TRANSLATION_STATE_LOADING
        updateTranslationView()
        data.runtime.host.bindState(
            Renderable.State.DESTROY, Renderable.SubscriptionAction(
                ChatApiService.getOrCreate(data.runtime.host.context)
                    .translate(data.runtime as ReviewEnvironment, body)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Subscriber<ChatApi.TranslateResp>() {
                        override fun onCompleted() {
                            // The holder is updated even for a recycled row, so the next bind
                            // shows DONE. The text itself arrives in onNext.
                            data.translationState = TRANSLATION_STATE_DONE
                            if (data === currentData) {
                                updateTranslationView()
                            }
                        }

                        override fun onError(e: Throwable) {
                            // Reverting to NONE brings the translate button back so the user can
                            // retry.
                            data.translationState = TRANSLATION_STATE_NONE
                            if (data === currentData) {
                                updateTranslationView()
                                this@LhsMessageRenderer.handleTranslateError(e)
                            }
                        }

                        override fun onNext(translateResp: ChatApi.TranslateResp) {
                            data.translation = translateResp.content
                            if (data === currentData) {
                                binding.tvVoiceContentCn.text = data.translation
                            }
                        }
                    })
            )
        )
    }

    /**
     * Only a RespException with HTTP code 428 asks the host for a purchase with the CHAT_DURATION
     * reason; every other error is dropped.
     */
    private fun handleTranslateError(e: Throwable) {
        if (e !is RespException) {
            return
        }
        if (e.httpCode == 428) {
            val data = currentData!!
            data.runtime.host.onPurchaseRequested(ReviewModeHost.PurchaseReason.CHAT_DURATION)
        }
    }

    private fun playVoice() {
        val data = currentData
        if (data == null) {
            return
        }
        // Repeated taps are ignored while loading. A tap during STATE_PLAYING is not blocked and
        // restarts playback.
        if (data.playState == STATE_LOADING) {
            return
        }
        data.playState = STATE_LOADING
        updateVoiceIcon()
        // Clearing the queue lets this message play in place of pending ones. With only lazyMedia,
        // the invoked callback is left to supply the audio.
        data.runtime.player.clearQueue()
        if (data.audio != null) {
            data.runtime.player.play("lhs_msg", data.audio, data.runtime.config.audioSpeed)
        } else if (data.lazyMedia != null) {
            data.lazyMedia!!.invoke(data)
        }
    }

    // PlayerListener 接口实现
    override fun onCompleted(item: AudioRequest) {
        // Events for other items' audio are ignored, including every event while this holder's
        // audio is still null. Completion of this audio sets STATE_PLAYING, which keeps the
        // animation, and only onIdle restores the static icon.
        if (item !== currentData!!.audio) {
            return
        }
        currentData!!.playState = STATE_PLAYING
        updateVoiceIcon()
    }

    override fun onIdle(item: AudioRequest?) {
        // No item check here, so every registered row resets its icon whenever the player goes
        // idle.
        currentData!!.playState = STATE_NONE
        updateVoiceIcon()
    }

    override fun onError(item: AudioRequest) {
        // The audio is matched by identity before the icon is reset.
        if (item !== currentData!!.audio) {
            return
        }
        currentData!!.playState = STATE_NONE
        updateVoiceIcon()
    }

    /**
     * Dispatches on the identity of the clicked view. Each tracked action is reported before it
     * runs. The favorite button is not tracked.
     */
    override fun onClick(v: View) {
        val data = currentData
        if (data == null) {
            return
        }
        if (v === binding.ivVoice) {
            ChatReviewTracker.trackChatMessageClick(data.runtime, "播放音频")
            playVoice()
        } else if (v === binding.ivVoiceTranslation) {
            ChatReviewTracker.trackChatMessageClick(data.runtime, "消息翻译")
            translateMessage()
        } else if (v === binding.tvVoiceToText) {
            ChatReviewTracker.trackChatMessageClick(data.runtime, "转文字")
            switchToText()
        } else if (v === binding.ivVoiceLike) {
            toggleFavorite(data)
        }
    }

    override fun onAttached() {
        // Rebinds the last holder so state changed while the row was detached is drawn again.
        currentData?.let { bind(it) }
    }

    override fun onDetached() {
        // Only the listener registration is undone. Network subscriptions stay with the host.
        currentData?.run {
            runtime.player.removeListener(this@LhsMessageRenderer)
        }
    }

    /**
     * The play states are public, while the to-text and translation states are private. No to-text
     * constant uses the value 1.
     */
    companion object {
        const val STATE_NONE: Int = 0
        const val STATE_LOADING: Int = 1
        const val STATE_PLAYING: Int = 2
        private const val TO_TEXT_STATE_NONE = 0
        private const val TO_TEXT_STATE_DONE = 2
        private const val TRANSLATION_STATE_NONE = 0
        private const val TRANSLATION_STATE_LOADING = 1
        private const val TRANSLATION_STATE_DONE = 2
    }
}
