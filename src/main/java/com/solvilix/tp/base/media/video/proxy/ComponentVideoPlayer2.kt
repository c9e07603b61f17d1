/*
 * Declares the player contract that SecureVideoPlayer both implements and wraps: playback
 * controls, listener registration through a VideoPlayerListener receiver lambda, preparing or
 * opening from a VideoData, and queries for the thumbnail and loading state.
 */
package com.solvilix.tp.base.media.video.proxy

import android.graphics.Bitmap
import com.solvilix.tp.base.media.video.player.VideoData
import com.solvilix.tp.base.media.video.player.VideoPlayerListener

/**
 * <br>Description : 组件化播放器2接口
 *
 */
interface ComponentVideoPlayer2 {

    fun play()

    fun pause()

    fun stop()

    fun resume()

    fun registerListener(listener: VideoPlayerListener.() -> Unit)

    fun isPlaying(): Boolean

    /**
     * 使用传入参数对播放器进行初始化
     */
    fun prepare(
        data: VideoData
    )

    /**
     * 获取缩略图
     */
    fun getThumbnail(): Bitmap?

    /**
     * 打开指定的视频
     */
    fun open(
        data: VideoData
    )

    /**
     * 视频是否正在加载
     */
    fun isLoading(): Boolean

}
