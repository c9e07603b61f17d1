package com.solvilix.tp.base.media.video.player

/** What [ComponentVideoPlayer.load] plays: the addresses (the first not blank), the video's id, title, ratio and start. */
data class VideoParams(
    val urls: List<String>,
    val videoId: String = "",
    val title: String = "",
    val aspectRatio: Double = 16 / 9.0,
    val autoStart: Boolean = true
)
