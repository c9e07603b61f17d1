/*
 * A single app-wide player shared by every caller through this object. tag and category record who
 * started the current audio and can only be set by play. play reuses the existing AudioPlayer or
 * creates one on the application context, and stop releases it.
 */
package com.solvilix.biz.base.media.audio.manager

import android.content.Context
import audio.AudioRequest
import com.solvilix.biz.exam.training.common.helper.AudioPlayer

/**
 * The app's one background audio: plays the first audio of a playlist (each audio with its
 * addresses, tried in order), labelled by who plays it and its category. Playing again replaces it.
 */
object AudioManager {

    private var player: AudioPlayer? = null
    var tag: String = ""
        private set
    var category: String = ""
        private set

    @JvmStatic
    fun play(context: Context, playlist: List<Pair<AudioRequest, List<String>>>, tag: String, category: String) {
        // Only the first entry is used, and an empty playlist throws NoSuchElementException.
        val (audio, urls) = playlist.first()
        val request = AudioRequest.AudioRequestBuilder().name(audio.name).setUrls(urls).build()
        // The player is reused across plays, and the application context keeps it from holding on
        // to an activity.
        val current = player ?: AudioPlayer(context.applicationContext).also { player = it }
        this.tag = tag
        this.category = category
        current.load(request)
    }

    @JvmStatic
    fun pause() {
        // Only a playing player is paused; with no player this does nothing.
        player?.takeIf { it.isPlaying }?.pause()
    }

    @JvmStatic
    fun resume() {
        player?.takeIf { it.isPaused }?.play()
    }

    @JvmStatic
    fun isPlaying(): Boolean = player?.isPlaying == true

    @JvmStatic
    fun stop() {
        // The reference is dropped after release, so the next play builds a new player.
        player?.release()
        player = null
    }
}
