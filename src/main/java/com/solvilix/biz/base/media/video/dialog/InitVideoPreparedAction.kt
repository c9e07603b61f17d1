/*
 * Has the same body as the playing action but runs at a different moment; the toolbar is reached
 * through the dialog's mBinding.
 */
package com.solvilix.biz.base.media.video.dialog

import com.solvilix.biz.base.ktx.hide

class InitVideoPreparedAction(private val dialog: VideoPlayerDialog) : () -> Unit {

    /**
     * The toolbar is hidden as soon as the player reports it is prepared.
     */
    override fun invoke() {
        dialog.mBinding.videoDialogToolbar.hide()
    }
}
