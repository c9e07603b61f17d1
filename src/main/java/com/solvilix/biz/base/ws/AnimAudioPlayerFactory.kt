/*
 * Acts as a no-argument function that builds an AnimatorAudioPlayer for one activity, backed by
 * its own AudioPlayerManager.
 */
package com.solvilix.biz.base.ws

import android.app.Activity
import resid.PlaybackTicker
import audio.player.AudioPlayerManager
import com.solvilix.biz.base.media.audio.proxy.AnimatorAudioPlayer

class AnimAudioPlayerFactory(private val activity: Activity) : () -> AnimatorAudioPlayer {
    override fun invoke(): AnimatorAudioPlayer =
        AnimatorAudioPlayer(
            activity,
            AudioPlayerManager(activity)
        ).apply {
            // This runs inside apply, so the returned player already carries both PlaybackTicker
            // resources.
            this.setAnimResources(
                PlaybackTicker.biz_tp_base_pg_ws_anim_audio,
                PlaybackTicker.biz_tp_base_icon_ws_audio_third
            )
        }
}
