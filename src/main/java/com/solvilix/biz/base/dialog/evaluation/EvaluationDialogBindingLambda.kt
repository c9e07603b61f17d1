/*
 * Inflates the evaluation dialog layout binding through a layout inflater from the stored context,
 * producing a fresh binding per call.
 */
package com.solvilix.biz.base.dialog.evaluation

import android.content.Context
import android.view.LayoutInflater
import com.solvilix.tp.databinding.BizTpBaseLayoutEvaluationDialogBinding

internal class EvaluationDialogBindingLambda(private val context: Context) : () -> BizTpBaseLayoutEvaluationDialogBinding {
    override fun invoke(): BizTpBaseLayoutEvaluationDialogBinding {
        // Inflated with no parent view, so the root view is not attached anywhere yet.
        val binding = BizTpBaseLayoutEvaluationDialogBinding.inflate(LayoutInflater.from(context))
        return binding
    }
}
