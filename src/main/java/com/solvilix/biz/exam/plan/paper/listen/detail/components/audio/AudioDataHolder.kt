/*
 * Drives background audio from one button, keeping two pieces of state: data, the section to play,
 * and loaded, whether it has been handed to AudioManager. The click handler asks AudioManager, not
 * this holder, whether something is playing, and uses loaded to choose between resuming and a
 * first play. update stops any loaded audio before storing the new section, so it must come before
 * the first tap can play anything.
 */
package com.solvilix.biz.exam.plan.paper.listen.detail.components.audio

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import audio.AudioRequest
import com.solvilix.biz.base.media.audio.manager.AudioManager

/**
 * The section's audio player: a play/pause button over the background audio, which update loads
 * with the section's audio. pause and stop follow the screen; resume plays again what was paused.
 */
class AudioDataHolder(private val context: Context, root: ViewGroup) {

    private val button = Button(context).apply { text = "播放" }
    private var data: VModelAudioPlayer? = null
    private var loaded = false

    init {
        root.removeAllViews()
        root.addView(button)
        button.setOnClickListener {
            // First tap: not playing and not loaded, so play starts the data; second tap pauses;
            // third resumes. Before any update, data is null and a tap does nothing.
            when {
                AudioManager.isPlaying() -> pause()
                loaded -> resume()
                else -> data?.let { play(it) }
            }
        }
    }

    fun update(data: VModelAudioPlayer) {
        // Stops the old section first, so its audio does not keep playing under the new one's
        // button.
        stop()
        this.data = data
        loaded = false
        button.text = "播放"
    }

    private fun play(data: VModelAudioPlayer) {
        val audio = AudioRequest.AudioRequestBuilder().name(data.audioName).setUrls(data.audioUrls).build()
        // The audio is passed with its URLs, and the two tag strings as given.
        AudioManager.play(context, listOf(audio to data.audioUrls), "ListenDetailActivity", "exam_plan")
        loaded = true
        button.text = "暂停"
    }

    /**
     * loaded stays true, so the next tap resumes instead of starting over.
     */
    fun pause() {
        AudioManager.pause()
        button.text = "播放"
    }

    fun resume() {
        if (loaded) {
            AudioManager.resume()
            button.text = "暂停"
        }
    }

    /**
     * Only acts on audio this holder loaded; clearing loaded makes the next tap a fresh play.
     */
    fun stop() {
        if (loaded) {
            AudioManager.stop()
            loaded = false
            button.text = "播放"
        }
    }
}
