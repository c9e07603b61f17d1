package com.solvilix.biz.base.media.video.player

import java.io.File

/**
 * What a video player opens: a local file or the video's urls (mirrors, first tried first),
 * where to start, and whether it waits for play ([cancelPreview]).
 */
open class VideoDataSource(
    val courseName: String = "",
    val videoFile: File? = null,
    val urls: List<String> = emptyList(),
    val cancelPreview: Boolean = false,
    val startPosition: Long = 0L
)

/** An online video by its urls and title; with [autoPlay] false it waits for play. */
class VideoSource(urls: List<String>, title: String = "", autoPlay: Boolean = true) :
    VideoDataSource(courseName = title, urls = urls, cancelPreview = !autoPlay)
