/*
 * Binds a model answer to a play button, a progress bar counted in thousandths and an analysis
 * text, and drives one MediaPlayer for the first audio url. The first play creates a player and
 * prepares it asynchronously; the prepared callback sets prepared and calls play again, which then
 * starts playback. While playing, a ticker reposts itself every 200 ms to move the bar. bind, a
 * playback error and a failed setup all call release, so the next play starts over with a fresh
 * player.
 */
package com.solvilix.biz.homework.components.audio.analysis

import android.app.Activity
import android.media.MediaPlayer
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.solvilix.biz.homework.R
import com.solvilix.biz.homework.components.componentView

/** A model answer's audio (its mirror urls) and the analysis of it. */
data class VModelAudioAnalysis(val audioUrls: List<String>, val analysis: String)

/**
 * Plays a model answer's audio (a button plays and pauses it, a bar shows how far it is) over its
 * analysis.
 */
class AudioAnalysisComponent(private val activity: Activity, parent: ViewGroup, append: Boolean = true) {

    private val view = componentView(activity, parent, append, R.layout.biz_homework_component_audio_analysis, R.id.homework_audio_root)
    private val playButton: Button = view.findViewById(R.id.homework_audio_play)!!
    private val progressBar: ProgressBar = view.findViewById(R.id.homework_audio_progress)!!
    private val analysisView: TextView = view.findViewById(R.id.homework_audio_analysis)!!
    private var model: VModelAudioAnalysis? = null
    private var player: MediaPlayer? = null
    /**
     * Set only by the prepared callback and cleared by release; duration, seekTo and isPlaying are
     * read only when it is true, because the player may still be preparing.
     */
    private var prepared = false
    private val ticker = object : Runnable {
        override fun run() {
            val p = player ?: return
            if (prepared && p.duration > 0) setProgress(p.currentPosition.toFloat() / p.duration)
            // Reposts only while playing, so a pause or the end of the audio stops the ticks on
            // their own.
            if (prepared && p.isPlaying) progressBar.postDelayed(this, 200)
        }
    }

    init {
        // The bar counts thousandths, so 0.25 of the audio shows as 250.
        progressBar.max = 1000
        playButton.setOnClickListener { if (isPlaying()) pause() else play() }
    }

    /** How far the audio is, from 0 to 1. */
    fun setProgress(progress: Float) {
        // Out-of-range values are clamped first: 1.3 shows as 1000 and -0.2 as 0.
        progressBar.progress = (progress.coerceIn(0f, 1f) * 1000).toInt()
    }

    /** The progress bar's height, in dp. */
    fun setWaveHeight(dp: Float) {
        progressBar.layoutParams = progressBar.layoutParams.apply {
            // Converts dp to pixels with the screen density and truncates: 4.5 dp on a density-2
            // screen gives 9 px.
            height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.resources.displayMetrics).toInt()
        }
    }

    /** The analysis text's size, in sp. */
    fun setTextSize(sp: Float) {
        analysisView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp)
    }

    fun bind(model: VModelAudioAnalysis) {
        // Releases the previous model's player first, so its audio doesn't keep playing under the
        // new analysis.
        release()
        this.model = model
        analysisView.text = model.analysis
        // With no url the button is disabled, which matches play returning early when there is no
        // first url.
        playButton.isEnabled = model.audioUrls.isNotEmpty()
        setProgress(0f)
    }

    fun setData(model: VModelAudioAnalysis) = bind(model)

    fun render(model: VModelAudioAnalysis) = bind(model)

    /**
     * False while the player is still preparing, because the player isn't asked until prepared is
     * set.
     */
    fun isPlaying(): Boolean = prepared && player?.isPlaying == true

    fun play() {
        val current = player
        // The player is ready, so this branch resumes or starts playback and restarts the ticker.
        if (current != null && prepared) {
            current.start()
            playButton.text = "暂停"
            progressBar.post(ticker)
            return
        }
        // A player exists but is still preparing, so further taps do nothing until the prepared
        // callback runs.
        if (current != null) return
        val url = model?.audioUrls?.firstOrNull() ?: return
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        try {
            mediaPlayer.setDataSource(url)
            mediaPlayer.setOnPreparedListener {
                prepared = true
                // prepared is now true, so this nested call takes the branch above and starts
                // playback.
                play()
            }
            mediaPlayer.setOnCompletionListener {
                playButton.text = "播放"
                setProgress(1f)
            }
            mediaPlayer.setOnErrorListener { _, _, _ ->
                release()
                true
            }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            release()
        }
    }

    fun pause() {
        if (isPlaying()) {
            player?.pause()
            playButton.text = "播放"
        }
    }

    fun stop() {
        pause()
        // seekTo is called only on a prepared player; otherwise only the bar is reset.
        if (prepared) player?.seekTo(0)
        setProgress(0f)
    }

    fun release() {
        // The ticker is removed before the player is released, so a pending tick can't reach a
        // released player.
        progressBar.removeCallbacks(ticker)
        player?.release()
        player = null
        prepared = false
        playButton.text = "播放"
    }
}
