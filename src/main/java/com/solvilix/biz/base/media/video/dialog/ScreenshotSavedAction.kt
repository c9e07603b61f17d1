/*
 * Shows a short toast in the dialog's activity saying the video screenshot was saved to the
 * gallery.
 */
package com.solvilix.biz.base.media.video.dialog

import android.widget.Toast

class ScreenshotSavedAction(private val dialog: VideoPlayerDialog) : () -> Unit {

    override fun invoke() {
        Toast.makeText(dialog.activity, "视频截图已为您保存在相册~", Toast.LENGTH_SHORT).show()
    }

}
