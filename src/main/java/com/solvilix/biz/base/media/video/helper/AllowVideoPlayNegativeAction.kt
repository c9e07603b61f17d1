/*
 * Runs the optional negative callback, or does nothing when it is null, leaving the mobile-play
 * flag untouched.
 */
package com.solvilix.biz.base.media.video.helper

class AllowVideoPlayNegativeAction(private val negativeAction: (() -> Unit)?) : () -> Unit {

    override fun invoke() {
        negativeAction?.invoke()
    }

}
