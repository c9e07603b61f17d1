package com.solvilix.tp.base.media.video.player

/**
 * A video for [com.solvilix.tp.base.media.video.proxy.ComponentVideoPlayer2]: a local file or an address,
 * whether it starts once ready, where it starts (ms) and whether it loops.
 */
data class VideoData(
    val data: Any,
    val courseName: String = "",
    val playWhenReady: Boolean = true,
    val startPosition: Long = 0,
    val loop: Boolean = false
)
