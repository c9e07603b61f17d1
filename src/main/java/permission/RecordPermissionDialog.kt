/*
 * Shows an explanation dialog before the microphone permission request. The caller's goRequest
 * runs only from the dialog's confirm listener. descRes is a string resource read through
 * getString, and the shown dialog is returned so the caller can dismiss it.
 */
package permission

import android.app.Activity
import dialog.PermissionExplainDialog

/**
 * Before the system asks for the microphone: tells the user why it is wanted (the given text) and
 * hands the request to the callback when they confirm.
 */
object RecordPermissionDialog {

    interface AudioPermissionCallback {
        fun goRequest()
    }

    @JvmStatic
    fun showForFragment(activity: Activity, descRes: Int, callback: AudioPermissionCallback): PermissionExplainDialog {
        val dialog = PermissionExplainDialog(activity)
        dialog.setConfirmListener { callback.goRequest() }
        dialog.setMessage(activity.getString(descRes))
        dialog.show()
        return dialog
    }
}
