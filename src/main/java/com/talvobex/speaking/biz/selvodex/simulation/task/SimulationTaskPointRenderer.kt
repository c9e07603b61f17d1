/*
 * Renders one knowledge point as a row that shows its content, its sense and an audio icon that
 * animates while the point's audio plays. Each PointItem stores itself as the tag of its
 * AudioRequest, so the player callbacks can find it and flip playing. A rebind then starts or
 * stops the wave animation owned by the renderer. Tapping the row passes the item to its
 * onAudioClicked callback.
 */
package com.talvobex.speaking.biz.selvodex.simulation.task

import android.graphics.drawable.AnimationDrawable
import android.view.View
import androidx.core.content.ContextCompat
import app.res2.ResourceIds
import com.solvilix.ui.cview.rv.ext.BindRenderer
import com.solvilix.ui.cview.rv.ext.AdapterItem as MessageItem
import com.solvilix.ui.cview.rv.ext.ItemRenderer as MessageRenderer
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi
import com.talvobex.speaking.databinding.ItemSelvoDexSimulationTaskPointDetailBinding
import audio.AudioRequest

class SimulationTaskPointRenderer(binding: ItemSelvoDexSimulationTaskPointDetailBinding) :
    MessageRenderer<ItemSelvoDexSimulationTaskPointDetailBinding, SimulationTaskPointRenderer.PointItem>(
        binding
    ) {

    @BindRenderer(SimulationTaskPointRenderer::class)
    data class PointItem(
        val point: SelvoDexApi.KnownPoint,
        var playing: Boolean = false,
        val audio: AudioRequest,
        val onAudioClicked: (PointItem) -> Unit
    ) : MessageItem() {
        init {
            // Lets the player callbacks find this item from the audio request
            audio.tag = this
        }

        override fun toString(): String {
            return "Point(point=$point, " +
                    "playing=$playing, " +
                    "audio=$audio, " +
                    "onAudioClicked=$onAudioClicked" +
                    ")"
        }

    }

    /**
     * One animation instance per renderer; the cast assumes the resource is an animation list.
     */
    private val waveAnimation: AnimationDrawable = ContextCompat.getDrawable(
        binding.root.context,
        ResourceIds.anim_ai_speak_wave_green
    ) as AnimationDrawable

    override fun bindItem(data: PointItem) {
        binding.en.text = data.point.content
        binding.cn.text = data.point.sense
        // The wave is stopped before the static icon is set, so a recycled row that was playing
        // does not keep animating.
        if (data.playing) {
            binding.audio.setImageDrawable(waveAnimation)
            waveAnimation.start()
        } else {
            waveAnimation.stop()
            binding.audio.setImageResource(ResourceIds.icon_ai_speak_sentence_speech_green_wave_2)
        }
        // The listener is set again on every bind, so a recycled row reports the item it currently
        // shows.
        binding.root.setOnClickListener { onAudioClick(data, it) }
    }

    @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
    private fun  onAudioClick(data: PointItem, view: View?) {
        data.onAudioClicked(data)
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onDetached() {
        // Stopping here keeps the animation from running for a row that has left the list.
        waveAnimation.stop()
    }

}
