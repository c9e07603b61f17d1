/*
 * Asks the user to confirm leaving, shown as a dialog at the bottom of the screen. The close icon
 * and the hold button only dismiss; the leave button runs the callback set through setExitCallBack
 * and then dismisses. Each of these clicks is also passed to the Sensors Data auto-track helper.
 */
package app.paragraph

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.speak.databinding.DialogParagraphExitTipBinding

class ParagraphExitTipDialog(context: Context):Dialog(context) {
    private val binding = DialogParagraphExitTipBinding.inflate(LayoutInflater.from(context))

    /**
     * Null until setExitCallBack is called; until then the leave button only dismisses.
     */
    private var exitCallBack:(()->Unit)? = null

    init{
        setContentView(binding.root)
        binding.apply {
            ivClose.setOnClickListener {
                this@ParagraphExitTipDialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            blHold.setOnClickListener {
                this@ParagraphExitTipDialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            tvLeave.setOnClickListener {
                // The callback runs before dismiss, so the dialog is still showing when it runs.
                exitCallBack?.invoke()
                this@ParagraphExitTipDialog.dismiss()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    fun setExitCallBack(callback:(()->Unit)){
        exitCallBack = callback
    }

    override fun onStart() {
        super.onStart()
        // Window attributes are applied in onStart, when the window exists. The transparent
        // background replaces the default dialog frame, and a dimAmount of 0.2 darkens what lies
        // behind by 20%.
        window?.run{
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            val lp = attributes
            // Full width and content height, pinned to the bottom.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            lp.dimAmount = 0.2f
            lp.gravity = Gravity.BOTTOM
            setAttributes(lp)
        }
    }
}
