/*
 * Shows a modal two-button age confirmation dialog and reports the user's choice to an
 * AgeConfirmListener. Instances come only from AgeConfirmBuilder, because the constructor is
 * private, and the builder passes its listener to the dialog. Each button click goes through
 * onClick, which dismisses the dialog first and then calls the matching callback.
 */
package privacy.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import app.res.ViewIds
import app.res.LayoutIds
import app.res.StyleIds
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

/**
 * 年龄确认弹窗
 * */
class AgeConfirmDialog private constructor(private val activity: Activity) : Dialog(activity, StyleIds.biz_law_PrivacyDialog), View.OnClickListener {

    private var refuseButton: Button? = null
    private var agreeButton: Button? = null

    private var listener: AgeConfirmListener? = null

    /**
     * Returns this so the call can be chained after build; calling it again replaces the listener
     * used by the next click.
     */
    fun setListener(listener: AgeConfirmListener?): AgeConfirmDialog {
        this.listener = listener
        return this
    }

    @SensorsDataInstrumented
    override fun onClick(view: View?) {
        when {
            view?.id == ViewIds.btn_refuse -> {
                dismiss()
                listener?.onRefuse()
            }

            view?.id == ViewIds.btn_agree->{
                dismiss()
                listener?.onAgree()
            }
        }
        // This runs for every click, including ids that match neither branch, so each tap is
        // tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(LayoutIds.dialog_age_confirm)
        setCanceledOnTouchOutside(false)
        // With cancelling disabled, back presses and touches outside the dialog leave it open, so
        // only the two buttons can close it.
        setCancelable(false)

        refuseButton = findViewById<Button>(ViewIds.btn_refuse)
        agreeButton = findViewById<Button>(ViewIds.btn_agree)

        refuseButton?.setOnClickListener(this)
        agreeButton?.setOnClickListener(this)
    }

    interface AgeConfirmListener {
        fun onAgree()
        fun onRefuse()
    }

    class AgeConfirmBuilder(private val activity: Activity) {

        private var listener: AgeConfirmListener? = null

        fun build(): AgeConfirmDialog {
            val dialog = AgeConfirmDialog(activity)
            dialog.setListener(listener)
            return dialog
        }

        fun setListener(listener: AgeConfirmListener?): AgeConfirmBuilder {
            this.listener = listener
            return this
        }
    }
}
