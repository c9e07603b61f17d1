package com.solvilix.biz.base.media.video.helper

import android.media.MediaMetadataRetriever

object VideoSizeHelper {

    fun getVideoSize(videoPath: String): Pair<Int, Int> {
        val retriever = MediaMetadataRetriever()
        // A path that can't be opened, or a missing or non-numeric width or height, falls back to
        // 1920 by 1080 (width first).
        return try {
            retriever.setDataSource(videoPath, mapOf<String, String>())
            val width =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
            val height =
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
            return (width!!.toInt() to height!!.toInt())
        } catch (e: Exception) {
            1920 to 1080
        } finally {
            // The retriever is released on both the success and fallback paths.
            retriever.release()
        }
    }

}
