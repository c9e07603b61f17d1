/*
 * Function-object form of VideoSizeHelper.getVideoSize, giving a width-to-height pair with the
 * same 1920 by 1080 fallback.
 */
package com.solvilix.biz.base.media.video.helper

object FetchVideoSizeFunction : (String) -> Pair<Int, Int> {

    override fun invoke(videoPath: String): Pair<Int, Int> {
        return VideoSizeHelper.getVideoSize(videoPath)
    }

}
