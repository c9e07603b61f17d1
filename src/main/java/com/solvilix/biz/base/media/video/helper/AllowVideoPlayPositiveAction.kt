/*
 * Turns on mobile-network playback in NetworkCheckHelper first, then runs the optional positive
 * callback; a null callback only sets the flag.
 */
package com.solvilix.biz.base.media.video.helper

class AllowVideoPlayPositiveAction(private val positiveAction: (() -> Unit)?) : () -> Unit {

    override fun invoke() {
        NetworkCheckHelper.setAllowPlayOnMobile(true)
        positiveAction?.invoke()
    }

}
