/*
 * Hosts a video player in a dialog tied to an activity; initVideo hands the player one
 * registration object whose actions later read this dialog's activity and binding.
 */
package com.solvilix.biz.base.media.video.dialog

import android.app.Activity
import android.app.Dialog
import com.solvilix.biz.base.media.video.player.ComponentVideoPlayer
import com.solvilix.tp.databinding.BizTpBaseLayoutVideoDialogBinding

class VideoPlayerDialog protected constructor(internal val activity: Activity) : Dialog(activity) {

    /**
     * Must be assigned before any visibility action runs, because reading an unset lateinit
     * property throws.
     */
    internal lateinit var mBinding: BizTpBaseLayoutVideoDialogBinding

    internal val controller: Controller = Controller()

    private fun initVideo(videoPlayer: ComponentVideoPlayer) {
        // 初始化视频播放器
        videoPlayer.registerListener(InitVideoListenerRegistration(videoPlayer, this))
    }

    inner class Controller

}
