/*
 * Full-screen player for either a local video file or an online URL, both passed as intent extras
 * built by createIntent. onCreate reads the extras and wraps a ComponentVideoPlayer in
 * SecureVideoPlayer. It then opens the online URL without autoplay and lets startPlayback choose a
 * source. An existing local file loops. An online URL plays only with a network connection and,
 * off Wi-Fi, only after the user confirms. Player events drive toolbar visibility and retries, the
 * window stays awake and is marked secure, and lifecycle callbacks pause or stop the player.
 */
package com.solvilix.tp.base.media

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.solvilix.biz.common.BizActivity
import com.solvilix.tp.base.ktx.setVisibleOrGone
import com.solvilix.tp.base.ktx.showDialog
import com.solvilix.biz.base.media.video.helper.NetworkCheckHelper
import com.solvilix.tp.base.media.video.player.ComponentVideoPlayer
import com.solvilix.tp.base.media.video.player.VideoPlayerConfig
import com.solvilix.tp.base.media.video.proxy.SecureVideoPlayer
import com.solvilix.tp.databinding.TpActivityOfflineVideoPlayBinding
import java.io.File

/**
 * 全屏播放视频，支持本地视频与在线视频
 */
class FullscreenVideoActivity : BizActivity() {

    /**
     * Both sources stay empty until onCreate reads the extras. They are kept so onRetry can rerun
     * startPlayback with the same values.
     */
    private var localVideoPath = ""
    private var onlineVideoUrl = ""
    /**
     * Assigned in setupVideoPlayer, which must run before open, startPlayback or any lifecycle
     * callback touches it.
     */
    private lateinit var mSecureVideoPlayer: SecureVideoPlayer
    private lateinit var mBinding: TpActivityOfflineVideoPlayBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = TpActivityOfflineVideoPlayBinding.inflate(layoutInflater)
        setContentView(mBinding.root)

        // 屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // 不允许录屏、截屏
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // If the intent is null, the player is never set up.
        intent?.run {
            // The !! reads require every extra to be present. createIntent always puts all three,
            // even as empty strings.
            val title = getStringExtra(KEY_DATA_TITLE)!!
            localVideoPath = getStringExtra(KEY_DATA_LOCAL_VIDEO)!!
            onlineVideoUrl = getStringExtra(KEY_DATA_ONLINE_VIDEO)!!

            setTitle(title)
            setupVideoPlayer()

            // autoPlay is false so that startPlayback decides when playback starts, for example
            // after a Wi-Fi warning. The list holds the online URL even when it is blank.
            mSecureVideoPlayer.open(VideoPlayerConfig(listOf(onlineVideoUrl), title = title, autoPlay = false))
            startPlayback(localVideoPath, onlineVideoUrl)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mSecureVideoPlayer.stop()
    }

    /**
     * Both onPause and onStop pause the player, and only onDestroy stops it.
     */
    override fun onPause() {
        super.onPause()
        mSecureVideoPlayer.pause()
    }

    override fun onStop() {
        super.onStop()
        mSecureVideoPlayer.pause()
    }

    /**
     * Supplies the binding's toolbar to BizActivity.
     */
    override fun findToolbarById(): Toolbar {
        return mBinding.toolbarVideo
    }

    private fun setupVideoPlayer() {
        mSecureVideoPlayer = SecureVideoPlayer(this, ComponentVideoPlayer(this, mBinding.offlineVideoViewRoot))
        // Playing or pausing forces the toolbar visible. Control visibility changes then show or
        // hide it.
        mSecureVideoPlayer.registerListener {
            onPlay {
                updateToolbarVisibility(true)
            }
            onPause {
                updateToolbarVisibility(true)
            }
            onControlsVisibilityChanged {
                updateToolbarVisibility(it)
            }
            onRetry {
                startPlayback(localVideoPath, onlineVideoUrl)
            }
        }
    }

    private fun updateToolbarVisibility(visible: Boolean) {
        mBinding.toolbarVideo.setVisibleOrGone(visible)
    }

    /**
     * The local path wins. If both are set and the file exists, the file loops and the URL is
     * never checked. If the local path is set but the file is missing, it returns without falling
     * back to the URL.
     */
    private fun startPlayback(localVideo: String, onlineVideo: String) {
        // 校验播放地址
        if (localVideo.isBlank() && onlineVideo.isBlank()) {
            return
        }

        // 播放本地视频，无需检查网络
        if (localVideo.isNotBlank()) {
            val videoFile = File(localVideo)
            if (!videoFile.exists()) {
                return
            }
            mSecureVideoPlayer.loadVideo(videoFile, loop = true)
            return
        }

        // 播放在线视频
        if (onlineVideo.isNotBlank()) {
            // Without a connection, a short toast shows and nothing plays, though onRetry can try
            // again.
            if (!NetworkCheckHelper.isNetworkConnected(this)) {
                val toast = Toast.makeText(this, "网络信息异常!", Toast.LENGTH_SHORT)
                toast.show()
                return
            }

            // 非wifi网络时询问是否继续播放
            if (!NetworkCheckHelper.isWifiConnected(this)) {
                // Off Wi-Fi, play starts only from the positive button, and the negative button
                // closes the screen.
                showDialog(
                    message = "您正在使用非wifi网络，播放视频将产生大量流量，可能导致运营商向您收取更多费用",
                    negativeText = "取消",
                    positiveText = "继续播放",
                    onNegative = { finish() },
                    onPositive = { mSecureVideoPlayer.play() })
                return
            }

            mSecureVideoPlayer.play()
        }
    }

    companion object {
        private const val KEY_DATA_TITLE = "key_data_title"
        private const val KEY_DATA_LOCAL_VIDEO = "key_data_local_video"
        private const val KEY_DATA_ONLINE_VIDEO = "key_data_online_video"

        /**
         * @param title 视频标题
         * @param localVideo 本地视频文件的路径
         * @param onlineVideo 在线视频地址
         */
        fun createIntent(
            context: Context,
            title: String = "",
            localVideo: String = "",
            onlineVideo: String = ""
        ): Intent = Intent(context, FullscreenVideoActivity::class.java).apply {
            // Default empty strings still create every key, which the !! reads in onCreate depend
            // on.
            putExtra(KEY_DATA_TITLE, title)
            putExtra(KEY_DATA_LOCAL_VIDEO, localVideo)
            putExtra(KEY_DATA_ONLINE_VIDEO, onlineVideo)
        }
    }
}
