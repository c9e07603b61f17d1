/*
 * Drives one MediaPlayer at a time through a model of mirror urls. setDataSource or setVideoModel
 * stores the model and drops any player. play then builds a player for videoUrls[urlIndex] and
 * prepares it asynchronously; the prepared callback seeks, then starts or waits, depending on a
 * one-shot start flag. An error or a thrown exception moves on to the next url. When none is left,
 * fail shows the play button and marks the failure, so the next tap asks for a retry. The fields
 * player, prepared, urlIndex, startWhenPrepared and failed carry state between these steps.
 */
package com.solvilix.biz.base.media.video.player

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import com.bumptech.glide.Glide
import com.solvilix.biz.base.media.video.proxy.VideoPlayer
import com.solvilix.speak.R

/**
 * A video player laid into a screen's container: the cover with a play button, then the video on
 * a TextureView (Android's MediaPlayer); a button toggles full screen, which back leaves first.
 * As a [VideoPlayer] it opens a [VideoDataSource] and reports to a [VideoPlayerListener]; a tap on
 * the video shows or hides its buttons; after an error the play button asks for a retry.
 */
class ComponentVideoPlayer(private val activity: Activity, root: ViewGroup) : VideoPlayer {

    /**
     * Screen-side hooks, separate from the VideoPlayerListener events. A null playClick or
     * resumeClick makes the play button fall back to this player's own play.
     */
    class Listener {
        internal var playClick: (() -> Unit)? = null
        internal var resumeClick: (() -> Unit)? = null
        internal var prepareStart: () -> Unit = {}
        internal var prepareEnd: () -> Unit = {}
        internal var fullScreenChanged: (Boolean) -> Unit = {}

        fun onPlayClick(block: () -> Unit) { playClick = block }
        fun onResumeClick(block: () -> Unit) { resumeClick = block }
        fun onPrepareStart(block: () -> Unit) { prepareStart = block }
        fun onPrepareEnd(block: () -> Unit) { prepareEnd = block }
        fun onFullScreenChanged(block: (Boolean) -> Unit) { fullScreenChanged = block }
    }

    /**
     * With attachToRoot true, inflate returns root itself, so the lookups below search the whole
     * container and not only this layout.
     */
    private val view: View = LayoutInflater.from(activity).inflate(R.layout.biz_base_layout_component_video_player, root, true)
    private val textureView: TextureView = view.findViewById(R.id.video_player_texture)!!
    private val coverView: ImageView = view.findViewById(R.id.video_player_cover)!!
    private val playButton: View = view.findViewById(R.id.video_player_play)!!
    private val loadingView: ProgressBar = view.findViewById(R.id.video_player_loading)!!
    private val listener = Listener()
    private var model: VModelVideoPlayer? = null
    private var player: MediaPlayer? = null
    private var prepared = false
    private var fullScreen = false
    /**
     * Replaced wholesale by registerListener, so a second registration drops every callback of the
     * first.
     */
    private var events = VideoPlayerListener()
    /**
     * Milliseconds, applied as a seek after every successful prepare, so a retry or a switch to
     * the next mirror starts there again.
     */
    private var startPosition = 0L
    /**
     * Set only by fail and cleared only when the play button starts a retry.
     */
    private var failed = false
    /**
     * One-shot: play reads it and resets it to true, so only the prepare that follows prepare()
     * waits for a tap.
     */
    private var startWhenPrepared = true
    /**
     * Index of the mirror being tried in model.videoUrls; setVideoModel and fail reset it to the
     * first.
     */
    private var urlIndex = 0
    private val fullScreenButton: View = view.findViewById(R.id.video_player_fullscreen)!!

    init {
        playButton.setOnClickListener {
            val retry = events.onRetryClick
            when {
                // A retry happens only when onRetryClick is set; without it, failed stays true and
                // the tap falls through to a fresh play.
                failed && retry != null -> { failed = false; retry() }
                prepared -> (listener.resumeClick ?: ::play)()
                else -> (listener.playClick ?: ::play)()
            }
        }
        fullScreenButton.setOnClickListener { setFullScreen(!fullScreen) }
        textureView.setOnClickListener {
            // visible is the new state. For example, a button that is VISIBLE becomes GONE and the
            // callback receives false.
            val visible = fullScreenButton.visibility != View.VISIBLE
            fullScreenButton.visibility = if (visible) View.VISIBLE else View.GONE
            events.onControllerVisibility?.invoke(visible)
        }
    }

    override fun registerListener(listener: VideoPlayerListener.() -> Unit) {
        events = VideoPlayerListener().also(listener)
    }

    override fun setDataSource(data: VideoDataSource) {
        val file = data.videoFile
        startPosition = data.startPosition
        // A local file wins: its path becomes the only url and data.urls is ignored. The cover
        // list is empty, so no cover image is loaded.
        setVideoModel(VModelVideoPlayer(file?.let { listOf(it.path) } ?: data.urls, null, data.courseName,
            emptyList(), file != null, null))
    }

    override fun setSecureDataSource(data: VideoDataSource) {
        setDataSource(data)
    }

    /** Loads the video without starting it. */
    override fun prepare() {
        // Does nothing when a player already exists, prepared or still preparing.
        if (player == null) {
            startWhenPrepared = false
            play()
        }
    }

    override fun stop() {
        releasePlayer()
        playButton.visibility = View.VISIBLE
        events.onStop?.invoke()
    }

    fun setListener(block: Listener.() -> Unit) {
        listener.block()
    }

    fun setVideoModel(model: VModelVideoPlayer) {
        this.model = model
        urlIndex = 0
        // Drops any old player, so the next play prepares the new model's first url instead of
        // resuming the old video.
        releasePlayer()
        coverView.visibility = View.VISIBLE
        playButton.visibility = View.VISIBLE
        model.coverUrls.firstOrNull()?.let { Glide.with(activity).load(it).into(coverView) }
    }

    /** Plays from where it paused, or prepares the model's video first. */
    override fun play() {
        val current = player
        // A prepared player resumes from its current position; anything else builds a new player
        // below.
        if (current != null && prepared) {
            current.start()
            playButton.visibility = View.GONE
            events.onPlay?.invoke()
            return
        }
        // With no model or no url at this index it returns before the start flag is consumed, so a
        // pending prepare() choice survives.
        val url = model?.videoUrls?.getOrNull(urlIndex) ?: return
        // May be null when the surface does not exist yet; the texture listener attaches it to the
        // player once it becomes available.
        val texture = textureView.surfaceTexture
        val start = startWhenPrepared
        startWhenPrepared = true
        listener.prepareStart()
        events.onLoading?.invoke(true)
        loadingView.visibility = View.VISIBLE
        playButton.visibility = View.GONE
        val mediaPlayer = MediaPlayer()
        // Stored before preparing so that prepare() sees a player and releasePlayer in tryNextUrl
        // or fail frees this one.
        player = mediaPlayer
        try {
            mediaPlayer.setDataSource(url)
            if (texture != null) mediaPlayer.setSurface(Surface(texture))
            mediaPlayer.setOnPreparedListener {
                prepared = true
                loadingView.visibility = View.GONE
                coverView.visibility = View.GONE
                listener.prepareEnd()
                events.onLoading?.invoke(false)
                events.onPrepared?.invoke()
                // The seek comes before start, so playback begins at startPosition rather than at
                // zero.
                if (startPosition > 0) it.seekTo(startPosition.toInt())
                if (start) {
                    it.start()
                    events.onPlay?.invoke()
                } else {
                    playButton.visibility = View.VISIBLE
                }
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            mediaPlayer.setOnErrorListener { _, what, _ ->
                if (!tryNextUrl(start)) fail("视频播放失败($what)")
                true
            }
            mediaPlayer.setOnCompletionListener {
                playButton.visibility = View.VISIBLE
                events.onCompleted?.invoke()
            }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            // setDataSource or the listener setup can throw for a bad url; such a throw takes the
            // same fallback as an asynchronous error.
            if (!tryNextUrl(start)) fail("视频播放失败: ${e.message}")
        }
    }

    private fun tryNextUrl(start: Boolean): Boolean {
        // With 3 urls, urlIndex 2 gives 3 >= 3, so it returns false and the caller fails; urlIndex
        // 0 advances to 1.
        if (urlIndex + 1 >= (model?.videoUrls?.size ?: 0)) return false
        urlIndex++
        releasePlayer()
        // play resets the flag to true, so the caller's choice is written back first; a prepare()
        // that fails over to a mirror still waits for a tap.
        startWhenPrepared = start
        // May recurse through the catch in play, walking the urls until one prepares or none is
        // left.
        play()
        return true
    }

    private fun fail(message: String) {
        loadingView.visibility = View.GONE
        playButton.visibility = View.VISIBLE
        listener.prepareEnd()
        events.onLoading?.invoke(false)
        releasePlayer()
        // Resets the index so a retry starts again from the first mirror.
        urlIndex = 0
        failed = true
        events.onError?.invoke(message)
    }

    /**
     * False until prepared, even while a player exists.
     */
    fun isPlaying(): Boolean = player?.let { prepared && it.isPlaying } ?: false

    override fun pause() {
        // Pausing when nothing plays changes nothing and sends no onPause.
        if (isPlaying()) {
            player?.pause()
            playButton.visibility = View.VISIBLE
            events.onPause?.invoke()
        }
    }

    /** True where back only left full screen. */
    fun consumeBackPress(): Boolean {
        if (fullScreen) {
            setFullScreen(false)
            return true
        }
        return false
    }

    private fun setFullScreen(full: Boolean) {
        fullScreen = full
        // Full screen follows the sensor between the two landscape sides. Leaving it always forces
        // portrait, not the orientation held before.
        activity.requestedOrientation = if (full) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        listener.fullScreenChanged(full)
    }

    private fun releasePlayer() {
        // After this, play builds a fresh player, because both player and prepared are cleared.
        player?.release()
        player = null
        prepared = false
    }

    fun release() {
        releasePlayer()
    }

    /**
     * Registered on the TextureView at construction through also. When the surface appears, it is
     * attached to whatever player exists, covering a play that began before the texture was ready.
     */
    @Suppress("unused")
    private val textureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            player?.setSurface(Surface(surface))
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
        // Returning true lets the TextureView release the SurfaceTexture itself once it is
        // destroyed.
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true
        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    }.also { textureView.surfaceTextureListener = it }
}
