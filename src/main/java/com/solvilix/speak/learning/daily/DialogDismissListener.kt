/*
 * Button listener for a CommonDialog that dismisses the dialog when its button is clicked.
 */
package com.solvilix.speak.learning.daily

import android.view.View
import com.solvilix.speak.misc.cview.CommonDialog

internal class DialogDismissListener : CommonDialog.ButtonListener {
    override fun onClick(view: View?, dialog: CommonDialog) {
        dialog.dismiss()
    }
}
