package com.solvilix.biz.base.media.video.dialog

import com.solvilix.biz.base.media.video.player.ComponentVideoPlayer
import com.solvilix.biz.base.media.video.player.VideoPlayerListener

class InitVideoListenerRegistration(
    private val videoPlayer: ComponentVideoPlayer,
    private val dialog: VideoPlayerDialog
) : (VideoPlayerListener) -> Unit {

    /**
     * Prepared and playing hide the toolbar, but a later controller visibility change can show it
     * again.
     */
    override fun invoke(listener: VideoPlayerListener) {
        listener.onCompletion(InitVideoAction1(videoPlayer))
        listener.onError(InitVideoAction2(videoPlayer))
        listener.onProgress(InitVideoAction3(dialog))
        listener.onPrepared(InitVideoAction4(dialog))
        listener.onPlaying(InitVideoAction5(dialog))
        listener.onControllerVisibilityChanged(InitVideoVisibilityAction(dialog))
    }
}
