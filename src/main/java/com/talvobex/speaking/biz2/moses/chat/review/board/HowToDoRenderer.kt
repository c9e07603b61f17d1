/*
 * Renders one practice phrase row showing the English (numbered) and Chinese text, plus a voice
 * button. The first tap sends the English to the session's TTS engine; the result is then played
 * through the shared review player. A numeric state on the data item drives every icon change:
 * taps in togglePlayback and player callbacks set it, and updateVoiceView draws it. Player
 * callbacks are matched by identity against the item's own clip, and updates for a data object
 * that is no longer bound are dropped.
 */
package com.talvobex.speaking.biz2.moses.chat.review.board

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import audio.AudioRequest
import com.talvobex.speaking.biz2.moses.chat.api.Phrase
import com.talvobex.speaking.databinding.ItemChatReivewHowTodoBinding
import com.talvobex.speaking.utils.SpanBuilder
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.ui.cview.rv.ext.AdapterItem
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.ItemRenderer
import review.player.ReviewPlayer
import app.res2.ResourceIds
import session.ChatSessionBase
import kotlin.math.ceil

internal class HowToDoRenderer(binding: ItemChatReivewHowTodoBinding) :
    ItemRenderer<ItemChatReivewHowTodoBinding, HowToDoRenderer.HowToDoData>(binding),
    View.OnClickListener,
    ReviewPlayer.PlayerListener {
    /**
     * Per-row model that holds the playback state, clip and duration, so a rebound renderer picks
     * up where that item left off.
     */
    @BindRenderer(HowToDoRenderer::class)
    class HowToDoData(
        val runtime: ChatSessionBase,
        val phrase: Phrase,
        val ns: String,
        private val traceName: String = "",
        var height: Int = ViewGroup.LayoutParams.WRAP_CONTENT
    ) : AdapterItem() {
        /**
         * Numbering is one-based: seq 0 with en "Hi" shows as "1. Hi".
         */
        val text: CharSequence = SpanBuilder((phrase.seq + 1).toString() + ". " + phrase.en).build()

        /**
         * 0 means not yet synthesized, 3 synthesizing, 1 playing, 2 finished and 4 clip ready but
         * idle; updateVoiceView decides how each is drawn.
         */
        var state: Int = 0

        /**
         * Set only after a successful TTS call. Player callbacks compare against it with !==, so
         * only this exact request changes the row.
         */
        var currentItem: AudioRequest? = null
        /**
         * Clip length in milliseconds as reported by the TTS callback, shown rounded up to whole
         * seconds.
         */
        var duration = 0L

        /**
         * Spins the loading icon about its own centre, one full turn per 2000 ms, while state is
         * 3.
         */
        val animation = RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
        ).apply {
            duration = 2000
            //设置动画持续时间
            fillAfter = true
            // An infinite repeat count spins the loading icon until clearAnimation is called.
            repeatCount = Animation.INFINITE
        }
    }

    private var data: HowToDoData? = null

    override fun bindItem(data: HowToDoData) {

        this.data = data
        // Reassigning the edited params, rather than only mutating them, makes the view apply the
        // new height on its next layout.
        binding.container.layoutParams.apply {
            val p = this
            p.height = data.height
        }.apply {
            binding.container.layoutParams = this
        }

        // The player listener is added on bind and removed in onDetached.
        data.runtime.player.addListener(this)
        binding.tvVoiceDuration.setOnClickListener(this)
        binding.ivVoice.setOnClickListener(this)
        binding.tvVoiceContent.text = data.text

        binding.tvVoiceContentCn.text = data.phrase.cn
        updateVoiceView(this.data!!)
    }


    /**
     * A load event for this row's clip is drawn the same way as idle: ready icon with the duration
     * shown.
     */
    override fun onLoading(item: AudioRequest?) {
        val d = data ?: return
        if (item == null) {
            return
        }

        if (item !== d.currentItem) {
            return
        }

        d.state = 4
        updateVoiceView(d)
    }

    /**
     * State 2 still allows replay, because togglePlayback plays the clip for any state other than
     * 0 and 3.
     */
    override fun onCompleted(item: AudioRequest) {
        val d = data ?: return

        if (item !== d.currentItem) {
            return
        }

        d.state = 2
        updateVoiceView(d)
    }

    override fun onIdle(item: AudioRequest?) {
        val d = data ?: return

        if (item == null) {
            return
        }

        if (item !== d.currentItem) {
            return
        }

        d.state = 4
        updateVoiceView(d)
    }

    /**
     * Marks the row as playing before the player starts. It then clears the player's queue and
     * plays the stored clip at the session's configured audio speed.
     */
    private fun playAudio(b: HowToDoData) {
        b.state = 1
        updateVoiceView(b)
        b.runtime.player.clearQueue()
        b.runtime.player.play("chat_how_to_do", b.currentItem, b.runtime.config.audioSpeed)
    }

    /**
     * Returns early for a data object that is no longer bound, since TTS or player callbacks can
     * arrive after the row was rebound. Duration example: 2300 ms gives ceil(2.3) = 3, shown as
     * 3".
     */
    private fun updateVoiceView(b: HowToDoData) {
        val d = data ?: return

        if (b != d) {
            return
        }

        if (b.state == 0) {
            binding.ivVoice.cancelAnimation()
            binding.ivVoice.setImageResource(ResourceIds.icon_speak_green)

            binding.tvVoiceDuration.visibility = View.GONE
            binding.ivVoice.clearAnimation()
        } else if (b.state == 3) {
            binding.ivVoice.cancelAnimation()
            binding.ivVoice.setImageResource(ResourceIds.icon_dialog_center_loading)

            binding.tvVoiceDuration.visibility = View.GONE
            binding.ivVoice.startAnimation(b.animation)
        } else {
            val s = ceil(b.duration.toDouble() / 1000).toInt()
            binding.tvVoiceDuration.text = s.toString() + "\""
            binding.tvVoiceDuration.visibility = View.VISIBLE
            binding.ivVoice.clearAnimation()

            if (b.state == 4) {
                binding.ivVoice.cancelAnimation()
                binding.ivVoice.setImageResource(ResourceIds.icon_speak_green)
            } else {
                binding.ivVoice.setImageAssetsFolder("assets/lottie/")
                binding.ivVoice.setAnimation("lottie/chat_audio_yellow.json")
                binding.ivVoice.playAnimation()
            }
        }
    }

    /**
     * The first tap synthesizes. Taps while synthesizing only repaint, and any later tap replays
     * the stored clip without calling TTS again.
     */
    private fun togglePlayback() {
        val b = data ?: return
        if (b.state == 0) {
            b.state = 3
            
            updateVoiceView(b)

            b.runtime.run {
                ttsEngine.speakOnPage(
                    host,
                    b.ns,
                    b.phrase.en,
                    onSuccess = { _: String, filePath: String, duration: Long, _: String ->
                        b.currentItem = AudioRequest.Builder().filePath(filePath).build()
                        b.duration = duration
                        if (b.runtime.player.isPlaying()) {
                            b.state = 4
                            updateVoiceView(b)
                        } else {
                            playAudio(b)
                        }
                    },
                    onError = {
                        b.state = 0
                        updateVoiceView(b)
                    }
                )
            }
        } else if (b.state == 3) {
            updateVoiceView(b)
        } else {
            playAudio(b)
        }
    }

    /**
     * Click tracking runs on every path, including the early return when nothing is bound.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        if (data == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }

        if (v == binding.tvVoiceDuration || v == binding.ivVoice) {
            togglePlayback()
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Re-runs bind with the last stored data when the view is attached again.
     */
    override fun onAttached() {
        data?.let { d -> bind(d) }
    }

    /**
     * Detached rows stop receiving player callbacks once the listener is removed.
     */
    override fun onDetached() {
        data?.run {
            runtime.player.removeListener(this@HowToDoRenderer)
        }
    }

    companion object
}
