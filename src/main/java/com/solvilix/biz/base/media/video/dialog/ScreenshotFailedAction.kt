/*
 * Shows a short toast in the dialog's activity saying the screenshot failed; a null message prints
 * as "null".
 */
package com.solvilix.biz.base.media.video.dialog

import android.widget.Toast

class ScreenshotFailedAction(private val dialog: VideoPlayerDialog) : (Throwable) -> Unit {

    override fun invoke(e: Throwable) {
        Toast.makeText(dialog.activity, "视频截图失败: ${e.message}", Toast.LENGTH_SHORT).show()
    }
    
}
