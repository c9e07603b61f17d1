/*
 * A named () -> Unit around one ComponentVideoPlayer; invoking it calls stop on that player, just
 * as the completion action does.
 */
package com.solvilix.biz.base.media.video.dialog

import com.solvilix.biz.base.media.video.player.ComponentVideoPlayer

class InitVideoErrorAction(private val videoPlayer: ComponentVideoPlayer) : () -> Unit {

    /**
     * An error is handled the same way as completion: playback stops.
     */
    override fun invoke() {
        videoPlayer.stop()
    }
}
