/*
 * Creates a bottom sheet dialog using the common evaluation dialog style each time it is invoked.
 */
package com.solvilix.biz.base.dialog.evaluation

import android.content.Context
import app.resid.StyleIds
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class CommonEvaluationDialogEvaluationDialogLambda(private val context: Context) : () -> BottomSheetDialog {
    override fun invoke(): BottomSheetDialog {
        val dialog = BottomSheetDialog(context, StyleIds.biz_tp_base_CommonEvaluationDialog)
        // Back presses cannot cancel it, so callers must dismiss it.
        dialog.setCancelable(false)
        return dialog
    }
}
