/*
 * A titleless confirmation dialog whose window is stretched to the full screen width. The negative
 * button only cancels the dialog. The positive button hands the dialog to the constructor's
 * callback and does not dismiss it, so the callback has to close it if it should go away.
 */
package com.talvobex.speaking.biz.selvodex.simulation.review

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.res.StyleIds
import com.talvobex.speaking.databinding.DialogSimulationReviewRestartBinding

class SimulationReviewRestartDialog(
    context: Context, private val onPositiveClicked: (SimulationReviewRestartDialog) -> Unit
) : Dialog(context, StyleIds.SolvilixBase_Dialog_NoTitle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogSimulationReviewRestartBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.negative.setOnClickListener { onNegativeClick(this, it) }
        binding.positive.setOnClickListener { onPositiveClick(this, it) }
        // This runs after setContentView, so the window matches the parent's width while its
        // height follows the content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
    private fun  onNegativeClick(dialog: Dialog, view: View?) {
        cancel()
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
    private fun  onPositiveClick(dialog: SimulationReviewRestartDialog, view: View?) {
        // The dialog itself is passed so the callback can dismiss it.
        onPositiveClicked(dialog)
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

}
