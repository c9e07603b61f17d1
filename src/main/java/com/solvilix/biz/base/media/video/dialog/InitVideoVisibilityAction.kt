/*
 * Shows or hides the dialog's toolbar to match the player's controller visibility flag, reading it
 * through mBinding.
 */
package com.solvilix.biz.base.media.video.dialog

import com.solvilix.biz.base.ktx.setVisible

class InitVideoVisibilityAction(private val dialog: VideoPlayerDialog) : (Boolean) -> Unit {

    override fun invoke(visible: Boolean) {
        dialog.mBinding.videoDialogToolbar.setVisible(visible)
    }
}
