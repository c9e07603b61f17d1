/*
 * Wires six player callbacks to action objects: completion and error actions receive the player,
 * while progress, prepared, playing and controller-visibility actions receive the dialog. As a
 * function of the listener, it can be passed straight to registerListener, as
 * VideoPlayerDialog.initVideo does.
 */
package com.solvilix.biz.base.media.video.dialog

import com.solvilix.biz.base.media.video.player.ComponentVideoPlayer
import com.solvilix.biz.base.media.video.player.VideoPlayerListener

class InitVideoListenerRegistration(
    private val videoPlayer: ComponentVideoPlayer,
    private val dialog: VideoPlayerDialog
) : (VideoPlayerListener) -> Unit {

    override fun invoke(listener: VideoPlayerListener) {
        listener.onCompletion(InitVideoCompletionAction(videoPlayer))
        listener.onError(InitVideoErrorAction(videoPlayer))
        listener.onProgress(InitVideoProgressAction(dialog))
        listener.onPrepared(InitVideoPreparedAction(dialog))
        listener.onPlaying(InitVideoPlayingAction(dialog))
        listener.onControllerVisibilityChanged(InitVideoVisibilityAction(dialog))
    }
}
