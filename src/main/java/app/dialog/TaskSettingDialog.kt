/*
 * Shows a dialog that cannot be cancelled. It is filled when constructed with an icon, a title, a
 * styled description and a button label. The button only reports to the listener's onConfirm, and
 * a back press is passed on to the listener's onBackPressed after the default handling runs.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spanned
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.resid.LayoutIds
import app.resid.StyleIds
import app.resid.ViewIds
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

class TaskSettingDialog(context: Context,
                        title: String,
                        des: Spanned,
                        btnText: String,
                        headIcon: Drawable,
                        private val listener: TaskDialogListener)
    : Dialog(context, StyleIds.SolvilixBase_Dialog_NoTitle){

    init {
        setContentView(LayoutIds.biz_tp_words_cet_learn_setting_task_dialog)
        // Because the dialog is not cancelable, Dialog.onBackPressed does not close it, so back
        // presses reach onBackPressed below without the dialog going away.
        setCancelable(false)
        findViewById<ImageView>(ViewIds.task_dialog_iv_head_icon)!!.setImageDrawable(headIcon)
        findViewById<TextView>(ViewIds.tv_title)!!.setText(title)
        findViewById<TextView>(ViewIds.tv_content)!!.setText(des)
        findViewById<Button>(ViewIds.bt_go_setting)!!.setText(btnText)
        findViewById<Button>(ViewIds.bt_go_setting)!!.setOnClickListener {

            // The click does not dismiss the dialog; closing it is left to the listener.
            listener.onConfirm()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    interface TaskDialogListener {
        fun onConfirm()

        fun onBackPressed()
    }

    /**
     * The super call runs first, but because cancel is off it does not dismiss; the listener
     * decides what back means here.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        listener.onBackPressed()
    }
}
