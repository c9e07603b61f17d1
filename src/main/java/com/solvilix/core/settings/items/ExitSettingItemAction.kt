/*
 * Asks the user to confirm exiting and runs the logout callback only when the positive button is
 * pressed. The negative button has no listener, so it just closes the dialog.
 */
package com.solvilix.core.settings.items

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

internal class ExitSettingItemAction(
    private val activity: Activity,
    private val onLogout: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // Skips the dialog while the activity is finishing, so nothing is shown over a screen that
        // is closing.
        if (!activity.isFinishing) {
            AlertDialog.Builder(activity)
                .setMessage("\n 确定要退出吗?\n")
                .setPositiveButton(
                    "退出",
                    DialogInterface.OnClickListener { dialog, which ->
                        onLogout.invoke()
                        // Reports the click to analytics after logout has already run.
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                    },
                )
                .setNegativeButton("取消", null)
                .show()
        }
    }
}
