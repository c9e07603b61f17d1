package com.solvilix.biz.base.media.video.player

/**
 * What the component video player shows: the video (its mirror urls, or a local file), its cover,
 * title and width/height ratio.
 */
data class VModelVideoPlayer(
    val videoUrls: List<String>,
    val link: String?,
    val title: String?,
    val coverUrls: List<String>,
    val isLocalVideo: Boolean,
    val scale: Double?
)
