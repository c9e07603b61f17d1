/*
 * Renders one left-side chat message row from a MessageData whose mutable fields (display mode,
 * translation state, playing, pending, busy) hold that row's state. Binding copies those fields
 * into the views. Click handlers change the fields and call invalidate so the row is bound again.
 * Playback goes through the runtime's shared audio player: each bind registers this renderer as a
 * listener, onLoading, onPlaying and onIdle drive the wave icon, and onDetached unregisters it. A
 * translation is fetched once through ChatApiService and delivered on the main thread by
 * TranslateSubscriber, with the subscription tied to the renderable's DESTROY state.
 */
package com.talvobex.speaking.biz.exam.review.board

import tracking.EventTracker
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import androidx.core.content.ContextCompat
import audio.AudioRequest
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.talvobex.speaking.base.view.WordSelectionView
import com.talvobex.speaking.biz.chat.api.ChatApi
import com.talvobex.speaking.biz.chat.api.ChatApiService
import com.talvobex.speaking.biz.exam.review.ReviewRuntime
import com.talvobex.speaking.databinding.ItemExamLhsMessageResponseBinding
import com.solvilix.biz.common.glide.GlideImageLoader
import com.solvilix.biz.common.utils.NightModeUtils
import com.solvilix.lib.runtime.ui.Renderable
import kotlin.math.ceil
import com.solvilix.ui.cview.rv.ext.AdapterItem as MessageItem
import com.solvilix.ui.cview.rv.ext.ItemRenderer as PlaybackTicker
import app.res2.ResourceIds
import rx.android.schedulers.AndroidSchedulers
import rx.Subscriber
import rx.schedulers.Schedulers

class LhsMessageRenderer(binding: ItemExamLhsMessageResponseBinding) :
    PlaybackTicker<ItemExamLhsMessageResponseBinding, LhsMessageRenderer.MessageData>(binding),
    WordsAudioPlayer.PlayerListener, WordSelectionView.WordSelectionListener, View.OnClickListener {

    /**
     * Item bound most recently; player callbacks and clicks all act on it, so they affect
     * whichever item this renderer last showed.
     */
    private var currentData: MessageData? = null
    /**
     * Created once per renderer and reused across binds, so bindVoice only starts or stops the
     * same drawable.
     */
    private val speakWaveAnimation: AnimationDrawable
    private val loadingAnimation: RotateAnimation

    init {
        speakWaveAnimation = ContextCompat.getDrawable(binding.root.context, ResourceIds.anim_ai_speak_wave_green) as AnimationDrawable
        // Spins a full turn around the view's own centre (0.5 of its width and height) every 2000
        // ms and repeats forever; it serves as the translation loading spinner.
        loadingAnimation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF,
            0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        loadingAnimation.duration = 2000
        loadingAnimation.fillAfter = true
        loadingAnimation.repeatCount = Animation.INFINITE
    }

    @SuppressLint("SetTextI18n")
    override fun bindItem(data: MessageData) {
        currentData = data
        GlideImageLoader.with(data.runtime.context())
            .load(data.runtime.config().partner.imageUrl)
            .into(binding.ivHeadAi)
            .start()
        data.runtime.audioPlayer().addListener(this)
        // Converts milliseconds to whole seconds, rounding up: 2300 gives 2.3 and then 3, shown as
        // 3", while 0 stays 0.
        val duration = ceil(data.duration / 1000.0).toInt()
        binding.tvVoiceDuration.text = String.format("%s\"", duration)
        binding.tvVoiceToText.setOnClickListener(this)
        binding.ivVoiceTranslation.setOnClickListener(this)
        binding.ivVoice.setOnClickListener(this)
        binding.tvVoiceContent.setContent(data.content)
        binding.tvVoiceContent.setOnWordSelectedListener(this)
        binding.tvVoiceContentCn.text = data.translation
        bindVoice(data)
        bindVoiceText(data)
        bindTranslation(data)
        bindBubble(data)
        binding.ivSpeaker.setOnClickListener(this)
        binding.ivPaste.setOnClickListener(this)
        // pending starts true and is cleared only when audio exists, so the clip is queued once on
        // the first bind that has audio; rebinds after invalidate do not queue it again.
        if (data.pending) {
            data.audioItem?.let {
                data.pending = false
                data.runtime.audioPlayer().enqueue("exam_lhs_msg", it, data.runtime.config().audioSpeed)
            }
        }
    }

    private fun bindBubble(data: MessageData) {
        (binding.containerMsg.background.apply {
            // The default tint depends on whether a paste or speak action exists; night mode
            // replaces either choice with one tint.
            val defaultColor = if (data.onPasteListener != null || data.onSpeakListener != null) -788997 else -526345
            setTint(if (NightModeUtils.isNightModeActive()) -16250872 else defaultColor)
        })
        // The paste and speaker icons appear only in text mode, and each one only if its listener
        // is set.
        if (data.displayMode == DISPLAY_TEXT) {
            binding.ivPaste.visibility = if (data.onPasteListener != null) View.VISIBLE else View.GONE
            binding.ivSpeaker.visibility = if (data.onSpeakListener != null) View.VISIBLE else View.GONE
        } else {
            binding.ivPaste.visibility = View.GONE
            binding.ivSpeaker.visibility = View.GONE
        }
    }

    private fun bindVoice(data: MessageData) {
        // INVISIBLE rather than GONE keeps the icon's space in the layout when there is no audio.
        if (data.audioItem == null) {
            binding.ivVoice.visibility = View.INVISIBLE
            binding.tvVoiceDuration.visibility = View.INVISIBLE
        } else {
            binding.ivVoice.visibility = View.VISIBLE
            binding.tvVoiceDuration.visibility = View.VISIBLE
            // While playing, the row shows the animated wave; otherwise it stops it and shows the
            // static wave icon.
            if (data.playing) {
                binding.ivVoice.setImageDrawable(speakWaveAnimation)
                speakWaveAnimation.start()
            } else {
                speakWaveAnimation.stop()
                binding.ivVoice.setImageResource(ResourceIds.icon_ai_speak_sentence_speech_green_wave_2)
            }
        }
    }

    private fun bindVoiceText(data: MessageData) {
        // Text mode hides the "to text" button and shows the word-selectable content; audio mode
        // does the reverse.
        if (data.displayMode == DISPLAY_TEXT) {
            binding.tvVoiceToText.visibility = View.GONE
            binding.tvVoiceContent.visibility = View.VISIBLE
            binding.tvVoiceContentCn.text = data.translation
        } else {
            binding.tvVoiceToText.visibility = View.VISIBLE
            binding.tvVoiceContent.visibility = View.GONE
        }
    }

    private fun bindTranslation(data: MessageData) {
        // In text mode: TRANSLATED shows the translation with the "off" icon, INPROGRESS shows
        // only the spinner, and any other state shows the "on" icon with the translation hidden.
        // Audio mode hides all translation views.
        if (data.displayMode == DISPLAY_TEXT) {
            when (data.translateState) {
                TRANSLATE_STATE_TRANSLATED -> {
                    binding.ivVoiceTranslation.visibility = View.VISIBLE
                    binding.ivTranslationLoading.visibility = View.GONE
                    binding.ivTranslationLoading.clearAnimation()
                    binding.ivVoiceTranslation.setImageResource(ResourceIds.icon_ai_speak_msg_translate_off)
                    binding.tvVoiceContentCn.visibility = View.VISIBLE
                    binding.tvVoiceContentCnLine.visibility = View.VISIBLE
                }
                TRANSLATE_STATE_INPROGRESS -> {
                    binding.ivVoiceTranslation.visibility = View.GONE
                    binding.tvVoiceContentCn.visibility = View.GONE
                    binding.tvVoiceContentCnLine.visibility = View.GONE
                    binding.ivTranslationLoading.visibility = View.VISIBLE
                    binding.ivTranslationLoading.startAnimation(loadingAnimation)
                }
                else -> {
                    binding.ivVoiceTranslation.visibility = View.VISIBLE
                    binding.ivTranslationLoading.visibility = View.GONE
                    binding.ivTranslationLoading.clearAnimation()
                    binding.ivVoiceTranslation.setImageResource(ResourceIds.icon_ai_speak_msg_translate_on)
                    binding.tvVoiceContentCn.visibility = View.GONE
                    binding.tvVoiceContentCnLine.visibility = View.GONE
                }
            }
        } else {
            binding.ivVoiceTranslation.visibility = View.GONE
            binding.tvVoiceContentCn.visibility = View.GONE
            binding.tvVoiceContentCnLine.visibility = View.GONE
            binding.ivTranslationLoading.visibility = View.GONE
        }
    }

    /**
     * When a translation is cached, a tap toggles it between shown and hidden; otherwise a tap
     * starts a request.
     */
    private fun requestTranslation(data: MessageData) {
        // 等待请求返回
        if (data.translateState == TRANSLATE_STATE_INPROGRESS) return

        // 已经有翻译结果
        if (data.translation != null) {
            if (data.translateState == TRANSLATE_STATE_TRANSLATED) {
                data.translateState = TRANSLATE_STATE_NONE
            } else {
                data.translateState = TRANSLATE_STATE_TRANSLATED
            }
            data.invalidate()
        }

        // 发起翻译请求
        else {
            // Throws if the runtime has no chat cookie when a request is needed.
            val cookie = data.runtime.chatCookie()!!
            val body = ChatApi.TranslateBody(cookie.chatUuid, data.content, "zh", data.biz)
            // The state is set before subscribing, so taps made while the request runs stop at the
            // in-progress guard above.
            data.translateState = TRANSLATE_STATE_INPROGRESS
            data.invalidate()
            val subscription = ChatApiService.getOrCreate(data.runtime.renderable().context)
                .translate(data.runtime, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(TranslateSubscriber(data, this))
            // Unsubscribes the request when the renderable reaches DESTROY, so no result arrives
            // after that.
            data.runtime.renderable().bindState(Renderable.State.DESTROY, Renderable.SubscriptionAction(subscription))
        }
    }

    private fun showText(data: MessageData) {
        data.displayMode = DISPLAY_TEXT
        data.invalidate()
    }

    private fun playVoice(context: Context) {
        // Does nothing when there is no audio.
        val item = currentData!!.audioItem ?: return
        // Shows the wave at once, before the player reports any state.
        currentData!!.playing = true
        bindVoice(currentData!!)
        // Clears the queue, including a clip queued by the pending path in bindItem, so this clip
        // plays now.
        currentData!!.runtime.audioPlayer().clearQueue()
        currentData!!.runtime.audioPlayer().play("exam_lhs_msg", item, currentData!!.runtime.config().audioSpeed)
    }

    // A failed translation only resets the translation state
    private fun handleError(e: Throwable) {}

    //region PlayerListener
    override fun onIdle(item: AudioRequest?) {
        // Not filtered by item, so any idle event from the shared player stops this row's wave.
        currentData!!.playing = false
        bindVoice(currentData!!)
    }
    override fun onLoading(item: AudioRequest) {
        // Identity check: only events for this row's own AudioRequest instance animate it.
        if (item !== currentData!!.audioItem) return
        currentData!!.playing = true
        bindVoice(currentData!!)
    }
    override fun onPlaying(item: AudioRequest) {
        if (item !== currentData!!.audioItem) return
        EventTracker.get().event("Listen_Pulsar_DialogBox_Play").send()
        currentData!!.playing = true
        bindVoice(currentData!!)
    }
    //endregion

    //region WordSelectionListener
    override fun onWordSelected(view: WordSelectionView, word: String) {
        // Word lookups are handed to the renderable together with the tapped view.
        currentData?.let { it.runtime.renderable().showWord(view, word) }
    }
    //endregion

    //region onClick
    override fun onClick(v: View) {
        // A busy item ignores every click.
        if (currentData == null || currentData!!.busy) return
        // The clicked view is matched by identity against the bound views.
        when(v) {
            binding.ivVoice -> {
                playVoice(v.context)
            }
            binding.ivVoiceTranslation -> {
                EventTracker.get().event("Listen_Pulsar_DialogBox_Translate").send()
                requestTranslation(currentData!!)
            }
            binding.tvVoiceToText -> {
                EventTracker.get().event("Listen_Pulsar_DialogBox_Showtext").send()
                showText(currentData!!)
            }
            binding.ivPaste -> {
                currentData!!.onPasteListener?.invoke(currentData!!)
            }
            binding.ivSpeaker -> {
                currentData!!.onSpeakListener?.invoke(currentData!!)
            }
        }
    }
    //endregion
    override fun onDetached() {
        // Unregisters from the shared player and stops the wave, so a detached row no longer
        // reacts to playback.
        currentData?.let { it.runtime.audioPlayer().removeListener(this) }
        speakWaveAnimation.stop()
    }

    /**
     * onNext stores the text; onCompleted marks the item TRANSLATED. If the response content was
     * null, the state becomes TRANSLATED while translation stays null, so the next tap requests
     * again. onError returns the item to NONE.
     */
    class TranslateSubscriber(private val data: MessageData,
                              private val renderer: LhsMessageRenderer
    ): Subscriber<ChatApi.TranslateResp>() {
        override fun onNext(resp: ChatApi.TranslateResp?) {
            data.translation = resp?.content
        }

        override fun onCompleted() {
            data.translateState = TRANSLATE_STATE_TRANSLATED
            data.invalidate()
        }

        override fun onError(e: Throwable) {
            data.translateState = TRANSLATE_STATE_NONE
            data.invalidate()
            renderer.handleError(e)
        }
    }

    @BindRenderer(LhsMessageRenderer::class)
    class MessageData(
        val runtime: ReviewRuntime,
        val biz: String,
        var content: String,
        var audioItem: AudioRequest?,
        var duration: Int,
        var onPasteListener: ((MessageData) -> Unit)? = null,
        var onSpeakListener: ((MessageData) -> Unit)? = null,
        val tag: Any? = null
    ) : MessageItem() {

        /**
         * New items start in audio mode with no translation, not playing, and waiting for their
         * first queued playback.
         */
        var displayMode = DISPLAY_AUDIO
        var translateState = TRANSLATE_STATE_NONE
        var translation: String? = null
        var playing = false
        var busy = false
        var pending = true

        /**
         * Returns the same instance so it can be chained after the constructor.
         */
        fun withDisplayMode(isAudioMode: Boolean): MessageData {
            displayMode = if (isAudioMode) DISPLAY_AUDIO else DISPLAY_TEXT
            return this
        }
    }

    companion object {
        private const val TRANSLATE_STATE_NONE = 0
        private const val TRANSLATE_STATE_INPROGRESS = 1
        private const val TRANSLATE_STATE_TRANSLATED = 2

        /**
         * Display modes are only compared with DISPLAY_TEXT, so any other value acts as audio
         * mode.
         */
        private const val DISPLAY_AUDIO = 0
        private const val DISPLAY_TEXT = 2
    }
}
