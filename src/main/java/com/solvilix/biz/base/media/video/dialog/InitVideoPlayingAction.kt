/*
 * A () -> Unit bound to one VideoPlayerDialog. It reaches the toolbar through the dialog's
 * mBinding and hides it with the base.ktx hide extension.
 */
package com.solvilix.biz.base.media.video.dialog

import com.solvilix.biz.base.ktx.hide

class InitVideoPlayingAction(private val dialog: VideoPlayerDialog) : () -> Unit {

    /**
     * Playback starting hides the toolbar again, whatever its state was.
     */
    override fun invoke() {
        dialog.mBinding.videoDialogToolbar.hide()
    }
}
