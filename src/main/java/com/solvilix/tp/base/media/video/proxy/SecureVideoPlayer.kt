/*
 * Wraps another ComponentVideoPlayer2, forwards playback calls to it, and adds decryption around
 * local files. loadVideo marks a new file's SecureVideo as encrypted, prepares the inner player,
 * decrypts through SecureVideoHelper, and then pauses or resumes. The listener from
 * registerListener re-encrypts the file on a progress event while it is decrypted, and deletes it
 * on error. courseName is shared state: loadVideo takes it from the last prepare or open call.
 */
package com.solvilix.tp.base.media.video.proxy

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.widget.Toast
import com.solvilix.biz.base.media.video.helper.SecureVideo
import com.solvilix.biz.base.media.video.helper.SecureVideoHelper
import com.solvilix.biz.base.media.video.helper.Status
import com.solvilix.tp.base.media.video.player.VideoData
import com.solvilix.tp.base.media.video.player.VideoPlayerConfig
import com.solvilix.tp.base.media.video.player.VideoPlayerListener
import java.io.File

/**
 * <br>Description : 实现了[ComponentVideoPlayer2]接口的视频安全播放器。对加密状态的视频进行解密后播放，播放过程中再重新加密
 *
 */
class SecureVideoPlayer(
    private val context: Context,
    private val componentPlayer: ComponentVideoPlayer2
) : ComponentVideoPlayer2 {

    /**
     * Null until loadVideo first gets an existing file. It is kept while the same file is loaded;
     * a different file gets a new one.
     */
    private var secureVideo: SecureVideo? = null
    /**
     * Set by prepare and open; read when loadVideo builds the wrapper and VideoData, and when
     * logStatus writes its log line.
     */
    private var courseName = ""

    /**
     * 加载视频文件进行安全播放：
     * 1 首次加载时将视频文件视为STATUS_ENCRYPTED状态
     * 2 交给组件播放器准备播放
     * 3 视频为加密状态时进行解密
     * 4 根据[paused]暂停或继续播放
     */
    fun loadVideo(file: File?, paused: Boolean = false, startPosition: Long = 0, loop: Boolean = false) {
        // A null or missing file makes the whole call do nothing, so the inner player is never
        // prepared, paused or resumed.
        if (file != null && file.exists()) {
            // A load of a new file builds the wrapper. It always starts as encrypted, whatever
            // the file's real state.
            if (secureVideo == null || requireNotNull(secureVideo).file != file) {
                secureVideo = SecureVideo(file, courseName, Status.STATUS_ENCRYPTED)
                logStatus()
            }

            // playWhenReady is the inverse of paused, so loadVideo(f, paused = true) prepares
            // without autoplay and then calls pause.
            componentPlayer.prepare(
                VideoData(
                    data = requireNotNull(secureVideo).file,
                    courseName = courseName,
                    playWhenReady = paused.not(),
                    startPosition = startPosition,
                    loop = loop
                )
            )
            // When the same file is reloaded, the current wrapper is kept, so this step is skipped
            // if that wrapper is already decrypted. The wrapper the helper returns replaces the
            // field.
            if (requireNotNull(secureVideo).status == Status.STATUS_ENCRYPTED) {
                secureVideo = SecureVideoHelper.decryptVideo(context, requireNotNull(secureVideo))
                logStatus()
            }
            if (paused) {
                componentPlayer.pause()
            } else {
                componentPlayer.resume()
            }
        }
    }

    /**
     * Tags the log with the context's class name. It reads secureVideo through requireNotNull, so
     * it is called only right after the field is assigned.
     */
    private fun logStatus() {
        Log.d(
            context.javaClass.simpleName,
            "课程名: $courseName --- 加密状态: ${requireNotNull(secureVideo).status.name}"
        )
    }

    /**
     * The playback controls forward straight to the inner player and never change the encryption
     * status.
     */
    override fun play() {
        componentPlayer.play()
    }

    override fun pause() {
        componentPlayer.pause()
    }

    override fun stop() {
        componentPlayer.stop()
    }

    override fun resume() {
        componentPlayer.resume()
    }

    override fun registerListener(listener: (VideoPlayerListener.() -> Unit)) {
        // The caller's callbacks are collected once here. Each inner event below invokes the
        // matching callback only if it was set.
        val videoPlayerListener = VideoPlayerListener().apply(listener)
        // 在组件播放器上注册监听，并转发给调用方的监听
        componentPlayer.registerListener {
            onPrepared {
                videoPlayerListener.preparedListener?.invoke()
            }
            onStart { videoPlayerListener.startListener?.invoke() }
            onPause { videoPlayerListener.pauseListener?.invoke() }
            onError { error ->
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show()
                // The wrapped file goes to deleteVideo before the caller's error callback runs. If
                // no wrapper exists yet, only the toast and the callback happen.
                if (secureVideo != null) {
                    SecureVideoHelper.deleteVideo(context, requireNotNull(secureVideo))
                }
                videoPlayerListener.errorListener?.invoke(error)
            }
            onProgress { subtitlePath, key ->
                // 视频处于解密状态时重新加密
                if (secureVideo?.status == Status.STATUS_DECRYPTED) {
                    // Runs on every progress event that finds the status decrypted. What later
                    // events see depends on the status of the wrapper the helper returns.
                    secureVideo = SecureVideoHelper.encryptVideo(context, requireNotNull(secureVideo))
                    logStatus()
                }
                videoPlayerListener.progressListener?.invoke(subtitlePath, key)
            }
            onStop { videoPlayerListener.stopListener?.invoke() }
            onComplete { videoPlayerListener.completeListener?.invoke() }
            onInterceptAd { isInInterceptAd -> videoPlayerListener.interceptAdListener?.invoke(isInInterceptAd) }
            onKeyPoints { responses -> videoPlayerListener.keyPointsListener?.invoke(responses) }
        }
    }

    override fun isPlaying(): Boolean {
        return componentPlayer.isPlaying()
    }

    override fun prepare(data: VideoData) {
        courseName = data.courseName
        return componentPlayer.prepare(data)
    }

    override fun getThumbnail(): Bitmap? {
        return componentPlayer.getThumbnail()
    }

    /** Opens the config's first address that is not blank, under its title. */
    fun open(config: VideoPlayerConfig) {
        // For urls [" ", "b.mp4"], this opens "b.mp4". playWhenReady comes from autoPlay, and
        // routing through open(data) also stores the title as courseName.
        open(VideoData(data = config.urls.firstOrNull { it.isNotBlank() }.orEmpty(), courseName = config.title, playWhenReady = config.autoPlay))
    }

    override fun open(data: VideoData) {
        courseName = data.courseName
        return componentPlayer.open(data)
    }

    /**
     * Like isPlaying and getThumbnail, this reports the inner player's state unchanged.
     */
    override fun isLoading(): Boolean {
        return componentPlayer.isLoading()
    }
}
