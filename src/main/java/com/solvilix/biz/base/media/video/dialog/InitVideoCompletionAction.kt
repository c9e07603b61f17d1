/*
 * Implements () -> Unit, so it can go wherever a no-argument callback is taken, and it holds the
 * player it acts on.
 */
package com.solvilix.biz.base.media.video.dialog

import com.solvilix.biz.base.media.video.player.ComponentVideoPlayer

class InitVideoCompletionAction(private val videoPlayer: ComponentVideoPlayer) : () -> Unit {

    /**
     * On completion, playback is stopped rather than left at the end.
     */
    override fun invoke() {
        videoPlayer.stop()
    }
}
