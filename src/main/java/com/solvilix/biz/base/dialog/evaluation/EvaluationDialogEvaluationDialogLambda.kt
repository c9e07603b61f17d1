/*
 * Creates a bottom sheet dialog that the user cannot cancel on each invocation.
 */
package com.solvilix.biz.base.dialog.evaluation

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

internal class EvaluationDialogEvaluationDialogLambda(private val context: Context) : () -> BottomSheetDialog {
    override fun invoke(): BottomSheetDialog {
        // No theme id is passed, so the context's default bottom sheet theme applies.
        val dialog = BottomSheetDialog(context)
        dialog.setCancelable(false)
        return dialog
    }
}
