/*
 * Bottom dialog for leaving a scene. The close and ignore views share one listener that only
 * dismisses. The exit view runs the caller's onExitClicked and then dismisses.
 */
package app.speak.scene

import android.content.Context
import android.os.Bundle
import android.view.View

class SceneExitDialog(context: Context, private val onExitClicked: () -> Unit) : ui.dialog.BottomDialog(context, app.res2.LayoutIds.dialog_ai_speak_video_scene_exit) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A single listener instance is built once and attached to both close and ignore.
        View.OnClickListener {
            dismiss()
            com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }.let { listener ->
            findViewById<View>(app.res2.ViewIds.close)!!.setOnClickListener(listener)
            findViewById<View>(app.res2.ViewIds.ignore)!!.setOnClickListener(listener)
        }
        findViewById<View>(app.res2.ViewIds.exit)!!.setOnClickListener {
            // The callback runs before dismiss, so the dialog is still showing while the caller
            // reacts.
            onExitClicked()
            dismiss()
            com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }
}
