/*
 * Renders a left-side chat bubble with the partner avatar, a voice button labelled with a
 * rounded-up length in seconds, and the spoken text, and keeps the button icon in step with a
 * shared audio player. bindItem registers the renderer as a player listener and may enqueue the
 * item's audio once, while a click clears the queue and plays it at once. Player callbacks set the
 * data's state, and updateVoiceIcon maps that state to a static icon or a running wave animation.
 * onDetached unregisters the listener and stops the animation.
 */
package com.talvobex.speaking.biz.exam.review.board

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.view.View
import androidx.core.content.ContextCompat
import audio.AudioRequest
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.talvobex.speaking.biz.exam.review.ReviewRuntime
import com.talvobex.speaking.databinding.ItemExamLhsSpeakCnBinding
import com.solvilix.biz.common.glide.GlideImageLoader
import kotlin.math.ceil
import com.solvilix.ui.cview.rv.ext.ItemRenderer as BaseRenderer
import com.solvilix.ui.cview.rv.ext.AdapterItem as MessageItem
import app.res2.ResourceIds as Drawables
import tracking.EventTracker

class LhsSpeakCnRenderer(binding: ItemExamLhsSpeakCnBinding) :
    BaseRenderer<ItemExamLhsSpeakCnBinding, LhsSpeakCnRenderer.SpeakCnData>(binding),
    View.OnClickListener, WordsAudioPlayer.PlayerListener {
    /**
     * Set in bindItem; playVoice and the player callbacks dereference it with !!, so they assume a
     * bind has already happened.
     */
    private var currentData: SpeakCnData? = null

    /**
     * One wave animation per renderer, reused across binds; the cast requires the resource to be
     * an animation-list.
     */
    private val waveDrawable: AnimationDrawable = ContextCompat.getDrawable(
        binding.root.context,
        Drawables.anim_ai_speak_wave_green
    ) as AnimationDrawable

    @SuppressLint("SetTextI18n")
    override fun bindItem(data: SpeakCnData) {
        currentData = data
        GlideImageLoader.with(data.runtime.context())
            .load(data.runtime.config().partner.imageUrl)
            .into(binding.ivHeadAi)
            .start()
        currentData!!.runtime.audioPlayer().addListener(this)
        // Milliseconds rounded up to whole seconds, e.g. 1200 becomes 1.2 and then 2, shown as 2".
        val duration = ceil(data.duration / 1000.0).toInt()
        binding.tvVoiceDuration.text = "$duration\""
        binding.ivVoice.setOnClickListener(this)

        binding.tvVoiceContent.text = currentData!!.content

        // The flag is cleared before enqueuing, so binding the same data again, as when it scrolls
        // back into view, does not queue it twice.
        if (currentData!!.autoPlay) {
            currentData!!.autoPlay = false
            currentData!!.runtime.audioPlayer().enqueue(
                "exam_lhs_speak_cn",
                currentData!!.item,
                currentData!!.runtime.config().audioSpeed
            )
        }
    }

    private fun playVoice() {
        // State 1 shows the wave at once, before the player reports loading or playing.
        currentData!!.state = 1
        updateVoiceIcon()
        // Unlike the auto-play path, which enqueues, a click clears the queue and calls play
        // directly.
        currentData!!.runtime.audioPlayer().clearQueue()
        currentData!!.runtime.audioPlayer().play(
            "exam_lhs_speak_cn",
            currentData!!.item,
            currentData!!.runtime.config().audioSpeed
        )
    }

    private fun updateVoiceIcon() {
        // Only state 0 shows the static icon; states 1 and 2 both run the wave.
        if (currentData!!.state == 0) {
            waveDrawable.stop()
            binding.ivVoice.setImageResource(Drawables.icon_ai_speak_sentence_speech_green_wave_2)
        } else {
            binding.ivVoice.setImageDrawable(waveDrawable)
            waveDrawable.start()
        }
    }

    override fun onLoading(item: AudioRequest) {
        // Callbacks arrive for every request; the reference check lets only this item's own
        // request change its icon.
        if (item !== currentData!!.item) return
        currentData!!.state = 0
        updateVoiceIcon()
    }

    override fun onPlaying(item: AudioRequest) {
        if (item !== currentData!!.item) return
        // Tracking event sent each time this item's audio starts playing.
        EventTracker.builder().event("Listen_Pulsar_DialogBox_Play").send()
        currentData!!.state = 2
        updateVoiceIcon()
    }

    /**
     * No request check here, so an idle report for any request resets this item to the static
     * icon.
     */
    override fun onIdle(item: AudioRequest?) {
        currentData!!.state = 0
        updateVoiceIcon()
    }

    override fun onClick(v: View) {
        if (currentData == null) return
        if (v === binding.ivVoice) {
            playVoice()
        }
    }

    override fun onDetached() {
        // Safe calls make detaching a renderer that was never bound do nothing.
        currentData?.runtime?.audioPlayer()?.removeListener(this)
        waveDrawable.stop()
    }

    companion object

    @BindRenderer(value = LhsSpeakCnRenderer::class)
    class SpeakCnData(
        val runtime: ReviewRuntime,
        text: String?,
        val content: String,
        val duration: Int
    ) : MessageItem() {
        /**
         * Built once per data item, so the player callbacks can match this exact instance by
         * reference.
         */
        val item: AudioRequest = AudioRequest.AudioRequestBuilder().setPath(text).build()
        // 0 = stopped, 1 = started by a click, 2 = playing
        var state: Int = 0
        // plays once on the first bind
        var autoPlay: Boolean = true
    }
}
