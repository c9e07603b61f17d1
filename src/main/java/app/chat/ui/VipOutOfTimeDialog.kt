/*
 * Shows a bottom dialog telling the user their VIP time has run out, with optional popup text and
 * a purchase button. Back press and outside touches cannot cancel it. The close icon calls
 * onCancel, and the purchase button hands the shown VipInfo to onPurchase. This class never
 * dismisses the dialog itself, so those callbacks must close it.
 */
package app.chat.ui

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import app.res2.R
import com.talvobex.speaking.biz.chat.api.ChatApi
import ui.dialog.BottomDialog

class VipOutOfTimeDialog(
    context: Context,
    private val vipInfo: ChatApi.VipInfo,
    layoutRes: Int = R.layout.dialog_bottom_chat_out_of_time,
    private val onPurchase: (ChatApi.VipInfo) -> Unit,
    private val onCancel: () -> Unit
) : BottomDialog(context, layoutRes) {

    init {
        bindViews()
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    private fun bindViews() {

        setCancelable(false)

        findViewById<View>(R.id.iv_close)!!.setOnClickListener {
            onCancel()
        }

        val tvContent = findViewById<TextView>(R.id.tv_content)!!
        // Null or empty popupText hides the content view instead of leaving a blank gap.
        if (TextUtils.isEmpty(vipInfo.popupText)) {
            tvContent.visibility = View.GONE
        } else {
            tvContent.visibility = View.VISIBLE
            tvContent.text = vipInfo.popupText
        }

        val btnPurchase = findViewById<TextView>(R.id.btn_purchase)!!
        btnPurchase.setOnClickListener { onPurchase(vipInfo) }
        // The button label is taken verbatim from vipInfo.
        btnPurchase.text = vipInfo.buttonText
    }
}
