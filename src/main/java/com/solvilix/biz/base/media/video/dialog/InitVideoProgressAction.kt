/*
 * Wraps a video dialog as a (Long, Long) -> Unit function, so it can be passed wherever such a
 * callback is taken.
 */
package com.solvilix.biz.base.media.video.dialog

class InitVideoProgressAction(private val dialog: VideoPlayerDialog) : (Long, Long) -> Unit {

    /**
     * Both values are ignored; only the dialog's controller is read.
     */
    override fun invoke(currentPosition: Long, totalDuration: Long) {
        dialog.controller
    }
}
