/*
 * Plays a video full screen, preferring a local file and falling back to an online URL. onCreate
 * reads the title and both sources from the intent. It builds a ComponentVideoPlayer wrapped by a
 * SecureVideoPlayer, sets the online URL as the data source, then calls startPlayVideo. Player
 * callbacks control toolbar visibility, and retry replays through startPlayVideo with the stored
 * sources. Playback pauses on pause, stop and destroy, and onResume restarts it only if it was
 * playing at the last pause.
 */
package com.solvilix.biz.base.media

import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.solvilix.biz.base.ktx.setVisible
import com.solvilix.biz.base.ktx.showConfirmDialog
import com.solvilix.biz.base.media.video.helper.NetworkCheckHelper
import com.solvilix.biz.base.media.video.player.ComponentVideoPlayer
import com.solvilix.biz.base.media.video.player.VideoSource
import com.solvilix.biz.base.media.video.proxy.SecureVideoPlayer
import com.solvilix.biz.common.BizActivity
import com.solvilix.tp.databinding.TpActivityOfflineVideoPlayBinding
import java.io.File

/**
 * 全屏视频播放
 */
class FullscreenVideoActivity : BizActivity() {

    companion object

    private lateinit var mBinding: TpActivityOfflineVideoPlayBinding
    private lateinit var mSecureVideoPlayer: SecureVideoPlayer
    private lateinit var mComponentPlayer: ComponentVideoPlayer
    /**
     * Set in onPause from the component player's playing state and cleared by onResume when it
     * restarts playback.
     */
    private var resumeOnStart = false

    /**
     * Both sources are kept so a retry from the player can replay the same video.
     */
    private var localVideoPath: String = ""
    private var onlineVideoUrl: String = ""

    private fun setToolbarVisible(visible: Boolean) {
        mBinding.toolbarVideo.setVisible(visible)
    }

    private fun setupVideoPlayer() {
        val componentVideoPlayer = ComponentVideoPlayer(this, mBinding.offlineVideoViewRoot)
        mComponentPlayer = componentVideoPlayer
        // Playback calls go through the secure wrapper, while the playing state is read from the
        // component player directly.
        mSecureVideoPlayer = SecureVideoPlayer(this, componentVideoPlayer)

        // Playing and paused both force the toolbar visible; other changes follow the flag the
        // player reports.
        mSecureVideoPlayer.registerListener {
            onPlaying {
                setToolbarVisible(true)
            }
            onPaused {
                setToolbarVisible(true)
            }
            onToolbarVisibilityChanged {
                setToolbarVisible(it)
            }
            onRetry {
                startPlayVideo(localVideoPath, onlineVideoUrl)
            }
        }
    }

    /**
     * A non-blank local path always wins: if that file is missing the method returns and the
     * online URL is not tried, so an absent "/x.mp4" with a valid URL plays nothing.
     */
    private fun startPlayVideo(localVideo: String, onlineVideo: String) {
        if (localVideo.isBlank() && onlineVideo.isBlank())
            return

        if (localVideo.isNotBlank()) {
            val videoFile = File(localVideo)
            if (!videoFile.exists())
                return

            mSecureVideoPlayer.loadFile(videoFile, true)
            return
        }

        if (onlineVideo.isNotBlank()) {
            // With no connection a toast is shown and nothing plays.
            if (!NetworkCheckHelper.isNetworkConnected(this)) {
                Toast.makeText(this, "网络信息异常!", Toast.LENGTH_SHORT).show()
                return
            }

            // Off Wi-Fi the user must confirm mobile data use; cancel closes the activity and
            // continue starts playback.
            if (!NetworkCheckHelper.isWifiConnected(this)) {
                showConfirmDialog(
                    content = "您正在使用非wifi网络，播放视频将产生大量流量，可能导致运营商向您收取更多费用",
                    negativeText = "取消",
                    positiveText = "继续播放",
                    negativeListener = { finish() },
                    positiveListener = { mSecureVideoPlayer.play() }
                )
            } else {
                mSecureVideoPlayer.play()
            }
        }
    }

    override fun findToolbarById(): Toolbar {
        return mBinding.toolbarVideo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = TpActivityOfflineVideoPlayBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        // The screen stays on during playback, and FLAG_SECURE blocks screenshots of the window.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        //参数为空时直接返回
        val bundle = intent ?: return

        // All three extras are read with !!, so the caller must pass each one, even as an empty
        // string, or onCreate throws.
        val title = bundle.getStringExtra("key_data_title")!!
        localVideoPath = bundle.getStringExtra("key_data_local_video")!!
        onlineVideoUrl = bundle.getStringExtra("key_data_online_video")!!

        setTitle(title)
        setupVideoPlayer()
        // The online source is set with autoPlay false, so it waits for the explicit play() in
        // startPlayVideo.
        mSecureVideoPlayer.setSecureDataSource(
            VideoSource(listOf(onlineVideoUrl), title = title, autoPlay = false)
        )
        startPlayVideo(localVideoPath, onlineVideoUrl)
    }

    override fun onDestroy() {
        super.onDestroy()
        mSecureVideoPlayer.pause()
    }

    override fun onPause() {
        super.onPause()
        // Playback paused here starts again when the screen comes back.
        resumeOnStart = mComponentPlayer.isPlaying()
        mSecureVideoPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        if (resumeOnStart) {
            // Cleared first so a later resume without a new pause does not restart playback.
            resumeOnStart = false
            mSecureVideoPlayer.play()
        }
    }

    override fun onStop() {
        super.onStop()
        mSecureVideoPlayer.pause()
    }

}
