/*
 * Inflates the common evaluation dialog layout binding from the stored context, so every
 * invocation returns a new, unattached binding instance.
 */
package com.solvilix.biz.base.dialog.evaluation

import android.content.Context
import android.view.LayoutInflater
import com.solvilix.tp.databinding.BizTpBaseLayoutCommonEvaluationDialogBinding

internal class CommonEvaluationDialogBindingLambda(private val context: Context) : () -> BizTpBaseLayoutCommonEvaluationDialogBinding {
    override fun invoke(): BizTpBaseLayoutCommonEvaluationDialogBinding {
        return BizTpBaseLayoutCommonEvaluationDialogBinding.inflate(LayoutInflater.from(context))
    }
}
