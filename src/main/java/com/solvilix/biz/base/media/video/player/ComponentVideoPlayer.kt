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
import com.solvilix.speak.R

/**
 * A video player laid into a screen's container: the cover with a play button, then the video on
 * a TextureView (Android's MediaPlayer); a button toggles full screen, which back leaves first.
 */
class ComponentVideoPlayer(private val activity: Activity, root: ViewGroup) {

    class Listener {
        internal var playClick: () -> Unit = {}
        internal var resumeClick: () -> Unit = {}
        internal var prepareStart: () -> Unit = {}
        internal var prepareEnd: () -> Unit = {}
        internal var fullScreenChanged: (Boolean) -> Unit = {}

        fun onPlayClick(block: () -> Unit) { playClick = block }
        fun onResumeClick(block: () -> Unit) { resumeClick = block }
        fun onPrepareStart(block: () -> Unit) { prepareStart = block }
        fun onPrepareEnd(block: () -> Unit) { prepareEnd = block }
        fun onFullScreenChanged(block: (Boolean) -> Unit) { fullScreenChanged = block }
    }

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

    init {
        playButton.setOnClickListener {
            if (prepared) listener.resumeClick() else listener.playClick()
        }
        view.findViewById<View>(R.id.video_player_fullscreen)!!.setOnClickListener { setFullScreen(!fullScreen) }
    }

    fun setListener(block: Listener.() -> Unit) {
        listener.block()
    }

    fun setVideoModel(model: VModelVideoPlayer) {
        this.model = model
        releasePlayer()
        coverView.visibility = View.VISIBLE
        playButton.visibility = View.VISIBLE
        model.coverUrls.firstOrNull()?.let { Glide.with(activity).load(it).into(coverView) }
    }

    /** Plays from where it paused, or prepares the model's video first. */
    fun play() {
        val current = player
        if (current != null && prepared) {
            current.start()
            playButton.visibility = View.GONE
            return
        }
        val url = model?.videoUrls?.firstOrNull() ?: return
        val texture = textureView.surfaceTexture
        listener.prepareStart()
        loadingView.visibility = View.VISIBLE
        playButton.visibility = View.GONE
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        try {
            mediaPlayer.setDataSource(url)
            if (texture != null) mediaPlayer.setSurface(Surface(texture))
            mediaPlayer.setOnPreparedListener {
                prepared = true
                loadingView.visibility = View.GONE
                coverView.visibility = View.GONE
                listener.prepareEnd()
                it.start()
            }
            mediaPlayer.setOnErrorListener { _, _, _ ->
                loadingView.visibility = View.GONE
                playButton.visibility = View.VISIBLE
                listener.prepareEnd()
                releasePlayer()
                true
            }
            mediaPlayer.setOnCompletionListener { playButton.visibility = View.VISIBLE }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            loadingView.visibility = View.GONE
            playButton.visibility = View.VISIBLE
            listener.prepareEnd()
            releasePlayer()
        }
    }

    fun isPlaying(): Boolean = player?.let { prepared && it.isPlaying } ?: false

    fun pause() {
        if (isPlaying()) {
            player?.pause()
            playButton.visibility = View.VISIBLE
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
        activity.requestedOrientation = if (full) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        listener.fullScreenChanged(full)
    }

    private fun releasePlayer() {
        player?.release()
        player = null
        prepared = false
    }

    fun release() {
        releasePlayer()
    }

    @Suppress("unused")
    private val textureListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            player?.setSurface(Surface(surface))
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true
        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
    }.also { textureView.surfaceTextureListener = it }
}
