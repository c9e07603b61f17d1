/*
 * Lists the playback, listener and data source calls that SecureVideoPlayer implements and
 * forwards to the player it wraps.
 */
package com.solvilix.biz.base.media.video.proxy

import com.solvilix.biz.base.media.video.player.VideoDataSource
import com.solvilix.biz.base.media.video.player.VideoPlayerListener

interface VideoPlayer{

    fun prepare()
    fun play()
    fun pause()
    fun stop()
    fun registerListener(listener: VideoPlayerListener.() -> Unit)
    fun setDataSource(data: VideoDataSource)
    fun setSecureDataSource(data: VideoDataSource)
}
