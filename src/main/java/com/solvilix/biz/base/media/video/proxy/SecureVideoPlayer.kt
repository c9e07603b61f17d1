/*
 * Wraps another VideoPlayer and forwards the transport calls and both data source setters to it,
 * keeping the course name and the SecureVideo for the loaded file. loadFile sets the wrapped
 * player's source and asks SecureVideoHelper to decrypt a still-encrypted file. It then plays or
 * stops. The listener bridge from registerListener re-encrypts the video on a progress callback
 * while its status is decrypted. On error it shows a toast and deletes the video before passing
 * the error on. Re-encryption and deletion happen only after registerListener has been called.
 */
package com.solvilix.biz.base.media.video.proxy

import android.content.Context
import android.util.Log
import android.widget.Toast
import com.solvilix.biz.base.media.video.helper.SecureVideo
import com.solvilix.biz.base.media.video.helper.SecureVideoHelper
import com.solvilix.biz.base.media.video.helper.Status
import com.solvilix.biz.base.media.video.player.VideoDataSource
import com.solvilix.biz.base.media.video.player.VideoPlayerListener
import java.io.File

/**
 *  Video 业务处理代理类
 */
class SecureVideoPlayer(private val context: Context, private val componentPlayer: VideoPlayer) : VideoPlayer {


    /**
     * Stays empty until a data source setter runs, and is copied into every SecureVideo and data
     * source that loadFile builds.
     */
    private var courseName: String  = ""
    /**
     * Null until loadFile accepts an existing file; afterwards it is replaced by each helper
     * result, so its status follows the last decrypt or encrypt.
     */
    private var video:  SecureVideo? = null

    /**
     * requireNotNull throws if video is null, so this is called only right after video is
     * assigned.
     */
    private fun logStatusDetails(){
        Log.d(context::class.java.simpleName, "课程名: $courseName --- 加密状态: ${ requireNotNull(video).status.name }")
    }

    override fun prepare() {
        componentPlayer.prepare()
    }

    override fun play() {
        componentPlayer.play()
    }

    override fun pause() {
        componentPlayer.pause()
    }

    override fun stop() {
        componentPlayer.stop()
    }

    /**
     * The caller's block fills a local listener, and the bridge forwards each wrapped-player
     * callback to it; null handlers are skipped by ?.invoke.
     */
    override fun registerListener(listener: VideoPlayerListener.() -> Unit) {
        val thisListener = VideoPlayerListener()
        listener(thisListener)

        componentPlayer.registerListener { val componentListener: VideoPlayerListener = this
            componentListener.onPlay = { thisListener.onPlay?.invoke() }
            componentListener.onPause = { thisListener.onPause?.invoke() }
            componentListener.onStop = { thisListener.onStop?.invoke() }
            // The toast and cache deletion come before the caller's onError, so the caller sees
            // the file already removed.
            componentListener.onError = { errorMsg: String ->
                //播放失败时清除当前视频缓存文件
                val message: String = errorMsg
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()

                if (video != null) {
                    SecureVideoHelper.deleteVideo(context, requireNotNull(video))
                }

                thisListener.onError?.invoke(message)
            }
            // A decrypted status is cleared here by replacing video with the encrypted result, and
            // progress is forwarded afterwards in either case.
            componentListener.onProgress = { pos: Long, duration: Long ->
                //视频处于解密状态时，重新加密
                if (video?.status == Status.STATUS_DECRYPTED) {
                    video = SecureVideoHelper.encryptVideo(context, requireNotNull(video))
                    logStatusDetails()
                }

                thisListener.onProgress?.invoke(pos, duration)
            }
            componentListener.onCompleted = { thisListener.onCompleted?.invoke() }
            componentListener.onPrepared = {  thisListener.onPrepared?.invoke() }
            componentListener.onLoading = { thisListener.onLoading?.invoke(it) }
            componentListener.onKeyPoints = { thisListener.onKeyPoints?.invoke(it) }
            componentListener.onControllerVisibility = { thisListener.onControllerVisibility?.invoke(it) }
            componentListener.onRetryClick = { thisListener.onRetryClick?.invoke() }
        }
    }

    /**
     * The name is stored before delegating so a later loadFile labels its source with it.
     */
    override fun setDataSource(data: VideoDataSource) {
        courseName = data.courseName
        componentPlayer.setDataSource(data)
    }

    override fun setSecureDataSource(data: VideoDataSource) {
        courseName = data.courseName
        componentPlayer.setSecureDataSource(data)
    }



    /**
     * 加载视频文件：设置视频源后解密加密文件，再按 autoPlay 播放或停止
     */
    fun loadFile(file: File?, autoPlay: Boolean = false, startPosition: Long = 0L) {
        // A null or missing file returns silently, leaving video and the wrapped player unchanged.
        if (file == null || !file.exists()) {
            return
        }

        // The SecureVideo is kept while the same file is loaded; a different file gets a new one.
        if (video == null || requireNotNull(video).file != file) {
            // A newly seen file is assumed to be encrypted on disk.
            video = SecureVideo(file, courseName, Status.STATUS_ENCRYPTED)
            logStatusDetails()
        }
        // 设置视频源
        componentPlayer.setDataSource(VideoDataSource(courseName = courseName, videoFile = requireNotNull(video).file, cancelPreview = !autoPlay, startPosition = startPosition))

        // The source is set before decryption, using the file reference kept in video.
        if (requireNotNull(video).status == Status.STATUS_ENCRYPTED) {// 如果视频是加密文件，需要解密
            video = SecureVideoHelper.decryptVideo(context, requireNotNull(video))
            logStatusDetails()
        }

        // With the defaults, loadFile(f) builds a source with cancelPreview = true and
        // startPosition = 0, then ends with stop().
        if (autoPlay) {
            componentPlayer.play()
        } else {
            componentPlayer.stop()
        }
    }



}
