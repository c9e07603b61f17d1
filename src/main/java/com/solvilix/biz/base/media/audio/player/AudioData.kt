package com.solvilix.biz.base.media.audio.player

import java.io.File

/**
 * One audio to play: a bundled asset, a local file, or else the urls, downloaded (in order, mirrors
 * of one file) into the biz's cache under audioName.
 */
data class AudioData(
    val id: String = "",
    val audioUrls: List<String> = emptyList(),
    val bizName: String = "",
    val audioName: String = id,
    val assetsFile: String = "",
    val audioFile: File? = null,
    val isPlayAfterLoading: Boolean = false
)
