package com.solvilix.tp.base.media.video.player

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.solvilix.speak.R
import com.solvilix.tp.base.media.video.proxy.ComponentVideoPlayer2
import java.io.File

/**
 * A video player laid into a screen's container: the video on a TextureView (Android's MediaPlayer),
 * controls shown and hidden by a tap on the video (play/pause, full screen, back), a retry button
 * after a failure. Progress is reported twice a second while playing.
 */
class ComponentVideoPlayer(private val activity: Activity, root: ViewGroup) : ComponentVideoPlayer2 {

    private val view: View = LayoutInflater.from(activity).inflate(R.layout.tp_base_layout_component_video_player, root, true)
    private val textureView: TextureView = view.findViewById(R.id.tp_video_player_texture)!!
    private val loadingView: ProgressBar = view.findViewById(R.id.tp_video_player_loading)!!
    private val controls: View = view.findViewById(R.id.tp_video_player_controls)!!
    private val playButton: Button = view.findViewById(R.id.tp_video_player_play)!!
    private val errorView: TextView = view.findViewById(R.id.tp_video_player_error)!!
    private val listener = VideoPlayerListener()
    private val handler = Handler(Looper.getMainLooper())
    private var data: VideoData? = null
    private var player: MediaPlayer? = null
    private var surface: Surface? = null
    private var prepared = false
    private var preparing = false
    private var fullscreen = false

    private val progressTick = object : Runnable {
        override fun run() {
            val current = player ?: return
            if (prepared && current.isPlaying) {
                listener.progressListener?.invoke(current.currentPosition.toLong(), current.duration.toLong())
                handler.postDelayed(this, 500)
            }
        }
    }

    init {
        textureView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
                surface = Surface(texture).also { player?.setSurface(it) }
            }

            override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}
            override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
                player?.setSurface(null)
                surface = null
                return true
            }

            override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
        }
        textureView.setOnClickListener { setControlsVisible(controls.visibility != View.VISIBLE) }
        playButton.setOnClickListener { if (isPlaying()) pause() else resume() }
        view.findViewById<View>(R.id.tp_video_player_fullscreen)!!.setOnClickListener { setFullscreen(!fullscreen) }
        view.findViewById<View>(R.id.tp_video_player_back)!!.setOnClickListener {
            listener.backClickListener?.invoke()
            activity.onBackPressed()
        }
        errorView.setOnClickListener {
            errorView.visibility = View.GONE
            listener.retryListener?.invoke()
            data?.let { prepare(it) }
        }
    }

    override fun registerListener(listener: VideoPlayerListener.() -> Unit) {
        this.listener.listener()
    }

    /** Plays the addresses of the params (the first that is not blank); with none, reports the failure. */
    fun load(params: VideoParams) {
        val url = params.urls.firstOrNull { it.isNotBlank() }
        if (url == null) {
            showError("视频地址无效")
            return
        }
        val video = VideoData(url, params.title, params.autoStart)
        if (params.autoStart) prepare(video) else open(video)
    }

    /** Takes the video without loading it: it loads when played. */
    override fun open(data: VideoData) {
        releasePlayer()
        this.data = data
        playButton.text = "播放"
        setControlsVisible(true)
    }

    /** Loads the video at once; it starts when ready if the data says so. */
    override fun prepare(data: VideoData) {
        releasePlayer()
        this.data = data
        errorView.visibility = View.GONE
        val mediaPlayer = MediaPlayer()
        player = mediaPlayer
        preparing = true
        loadingView.visibility = View.VISIBLE
        try {
            when (val source = data.data) {
                is File -> mediaPlayer.setDataSource(source.path)
                else -> mediaPlayer.setDataSource(source.toString())
            }
            mediaPlayer.isLooping = data.loop
            surface?.let { mediaPlayer.setSurface(it) }
            mediaPlayer.setOnPreparedListener {
                preparing = false
                prepared = true
                loadingView.visibility = View.GONE
                if (data.startPosition > 0) it.seekTo(data.startPosition.toInt())
                listener.preparedListener?.invoke()
                if (data.playWhenReady) resume()
            }
            mediaPlayer.setOnErrorListener { _, what, extra ->
                showError("视频播放失败($what,$extra)")
                true
            }
            mediaPlayer.setOnCompletionListener {
                playButton.text = "播放"
                listener.completeListener?.invoke()
            }
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            showError("视频播放失败: ${e.message}")
        }
    }

    /** Starts the taken video: from where it is if loaded, else it loads and starts. */
    override fun play() {
        val current = player
        if (current != null && prepared) {
            current.start()
            playButton.text = "暂停"
            listener.startListener?.invoke()
            handler.removeCallbacks(progressTick)
            handler.post(progressTick)
        } else if (current == null || !preparing) {
            data?.let { prepare(it.copy(playWhenReady = true)) }
        }
    }

    override fun resume() = play()

    override fun pause() {
        if (isPlaying()) {
            player?.pause()
            playButton.text = "播放"
            handler.removeCallbacks(progressTick)
            listener.pauseListener?.invoke()
        }
    }

    override fun stop() {
        if (player != null) {
            releasePlayer()
            playButton.text = "播放"
            listener.stopListener?.invoke()
        }
    }

    override fun isPlaying(): Boolean = player?.let { prepared && it.isPlaying } ?: false

    override fun isLoading(): Boolean = preparing

    override fun getThumbnail(): Bitmap? = screenshot()

    /** The frame on the screen now, or null before the video shows. */
    fun screenshot(): Bitmap? = if (prepared) textureView.bitmap else null

    /** True where the player was in full screen and left it. */
    fun exitFullscreen(): Boolean {
        if (!fullscreen) return false
        setFullscreen(false)
        return true
    }

    fun release() {
        releasePlayer()
        surface?.release()
        surface = null
    }

    private fun setControlsVisible(visible: Boolean) {
        controls.visibility = if (visible) View.VISIBLE else View.GONE
        listener.controlsVisibilityListener?.invoke(visible)
        if (visible) listener.controlsShownListener?.invoke() else listener.controlsHiddenListener?.invoke()
        listener.toolbarVisibilityListener?.invoke(visible && !fullscreen)
    }

    private fun setFullscreen(full: Boolean) {
        fullscreen = full
        activity.requestedOrientation = if (full) ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        listener.toolbarVisibilityListener?.invoke(!full)
    }

    private fun showError(message: String) {
        releasePlayer()
        loadingView.visibility = View.GONE
        errorView.text = "$message，点击重试"
        errorView.visibility = View.VISIBLE
        listener.errorListener?.invoke(message)
    }

    private fun releasePlayer() {
        handler.removeCallbacks(progressTick)
        player?.release()
        player = null
        prepared = false
        preparing = false
    }
}
