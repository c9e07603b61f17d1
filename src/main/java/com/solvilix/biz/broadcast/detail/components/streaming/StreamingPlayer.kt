/*
 * setFilter stores the model, loads the first cover and calls show with the model's status. show
 * writes the status back into the model and picks the view: a countdown before the start, the
 * stream while streaming, or the ending view otherwise. The countdown's end and the stream's
 * completion both re-enter show, so status moves WAITING or INCOMING to STREAMING to REVIEWING.
 * The timer and player are shared between these paths and freed by release.
 */
package com.solvilix.biz.broadcast.detail.components.streaming

import android.app.Activity
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.solvilix.biz.base.ktx.millisBetween
import com.solvilix.biz.broadcast.R
import com.solvilix.biz.broadcast.home.components.BroadcastStatus

/**
 * A live course's player: before the start the cover and a countdown (at zero the course is
 * streaming), while streaming the live stream (Android's MediaPlayer on a TextureView), after the
 * end an ending view. A tap hides or shows the screen's bars.
 */
class StreamingPlayer(private val activity: Activity, root: ViewGroup, listener: Callbacks.() -> Unit) {

    class Callbacks {
        internal var statusChanged: (BroadcastStatus) -> Unit = {}
        internal var toolbarHiddenChanged: (Boolean) -> Unit = {}
        internal var endedBlock: () -> Unit = {}

        fun onStatusChanged(block: (BroadcastStatus) -> Unit) { statusChanged = block }
        fun onToolbarHiddenChanged(block: (Boolean) -> Unit) { toolbarHiddenChanged = block }
        fun onEnded(block: () -> Unit) { endedBlock = block }
    }

    private val callbacks = Callbacks().also(listener)
    private val view: View = LayoutInflater.from(activity).inflate(R.layout.biz_broadcast_layout_streaming_player, root, false)
    private val texture: TextureView = view.findViewById(R.id.broadcast_streaming_texture)!!
    private val cover: ImageView = view.findViewById(R.id.broadcast_streaming_cover)!!
    private val info: TextView = view.findViewById(R.id.broadcast_streaming_info)!!
    private var player: MediaPlayer? = null
    private var timer: CountDownTimer? = null
    private var model: VModelStreamingPlayer? = null
    /**
     * Flipped by a tap and reset by consumeBackPress; both report the new value through
     * toolbarHiddenChanged.
     */
    private var toolbarHidden = false

    init {
        root.addView(view)
        view.setOnClickListener {
            toolbarHidden = !toolbarHidden
            callbacks.toolbarHiddenChanged(toolbarHidden)
        }
    }

    fun setFilter(model: VModelStreamingPlayer) {
        this.model = model
        model.coverUrls.firstOrNull()?.let { Glide.with(activity).load(it).into(cover) }
        show(model.status)
    }

    private fun show(status: BroadcastStatus) {
        // Without a model, as before the first setFilter, show does nothing.
        val model = model ?: return
        model.status = status
        // Cancels any earlier countdown, so one timer at most runs and a status change stops it.
        timer?.cancel()
        when (status) {
            BroadcastStatus.INCOMING, BroadcastStatus.WAITING -> {
                cover.visibility = View.VISIBLE
                // Used as the countdown length in milliseconds. At zero or less no timer starts,
                // so nothing here switches to streaming.
                val left = millisBetween(to = model.startTime)
                info.text = "直播即将开始"
                if (left > 0) {
                    timer = object : CountDownTimer(left, 1000) {
                        override fun onTick(millisUntilFinished: Long) {
                            val s = millisUntilFinished / 1000
                            // Example: 3725 s left gives hours 1, minutes 62 % 60 = 2 and seconds
                            // 5, shown as 01:02:05; the hours are not capped at two digits.
                            info.text = String.format("距开始 %02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
                        }

                        override fun onFinish() {
                            show(BroadcastStatus.STREAMING)
                            // The view switches first, then the screen is told, so its handler
                            // sees the model already set to STREAMING.
                            callbacks.statusChanged(BroadcastStatus.STREAMING)
                        }
                    }.start()
                }
            }
            BroadcastStatus.STREAMING -> {
                info.text = model.memberNum
                // play ignores the call while a player exists, so repeated STREAMING updates do
                // not restart the stream.
                play(model.streamingUrl)
            }
            else -> {
                release()
                cover.visibility = View.VISIBLE
                info.text = "直播已结束"
                callbacks.endedBlock()
            }
        }
    }

    private fun play(url: String) {
        // A blank url or an existing player leaves things as they are.
        if (url.isBlank() || player != null) return
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        try {
            mediaPlayer.setDataSource(url)
            // The surface is attached only if the texture already has one when play runs.
            texture.surfaceTexture?.let { mediaPlayer.setSurface(Surface(it)) }
            mediaPlayer.setOnPreparedListener {
                cover.visibility = View.GONE
                it.start()
            }
            // The end of the stream is treated as the course ending, through the REVIEWING branch.
            mediaPlayer.setOnCompletionListener { show(BroadcastStatus.REVIEWING) }
            // Returning true stops MediaPlayer from calling completion, so a failed stream keeps
            // its status and only shows the failure text.
            mediaPlayer.setOnErrorListener { _, _, _ ->
                info.text = "直播加载失败"
                true
            }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            info.text = "直播加载失败"
        }
    }

    /** Moves a recorded stream to the given millisecond. */
    fun seekTo(millis: Long) {
        // With no player, nothing happens.
        player?.seekTo(millis.toInt())
    }

    /** True where back only showed the bars again. */
    fun consumeBackPress(): Boolean {
        if (toolbarHidden) {
            toolbarHidden = false
            callbacks.toolbarHiddenChanged(false)
            return true
        }
        return false
    }

    /**
     * Frees the timer and player only; the cover, text and status stay as they were.
     */
    fun release() {
        timer?.cancel()
        player?.release()
        player = null
    }
}
