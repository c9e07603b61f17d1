package com.solvilix.tp.base.media.video.player

/** The addresses a player opens (the first that is not blank plays), its title and whether it starts at once. */
data class VideoPlayerConfig(
    val urls: List<String>,
    val title: String = "",
    val autoPlay: Boolean = true
)
