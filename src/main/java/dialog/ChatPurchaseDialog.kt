/*
 * Shows a bottom sheet that offers a purchase and leaves every outcome to the caller. The close
 * and dismiss buttons both call onDismiss, and the purchase button calls onPurchaseClicked. Each
 * passes the dialog itself, so the caller decides whether to dismiss it. Views and listeners are
 * bound during construction, and an optional callback there can adjust the content through a view
 * binding.
 */
package dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.res2.LayoutIds
import app.res2.ViewIds
import com.talvobex.speaking.databinding.DialogChatPurchaseBinding
import com.talvobex.speaking.utils.applyDialogInsets
import ui.dialog.BottomDialog

class ChatPurchaseDialog(
    context: Context,
    private val bindingCallback: ((ChatPurchaseDialog, DialogChatPurchaseBinding) -> Unit)? = null,
    private val onPurchaseClicked: (ChatPurchaseDialog) -> Unit,
    private val onDismiss: (ChatPurchaseDialog) -> Unit
) : BottomDialog(context, LayoutIds.dialog_chat_purchase) {

    private lateinit var mIvClose: ImageView
    private lateinit var mBtnPurchase: TextView
    private lateinit var mBtnDismiss: TextView

    init {
        bindViews()
    }

    private fun bindViews() {
        mIvClose = findViewById(ViewIds.iv_close)!!
        mBtnPurchase = findViewById(ViewIds.btn_purchase)!!
        mBtnDismiss = findViewById(ViewIds.btn_dismiss)!!

        mIvClose.setOnClickListener(::handleCloseClick)
        mBtnDismiss.setOnClickListener(::handleDismissClick)
        mBtnPurchase.setOnClickListener(::handlePurchaseClick)

        // The binding wraps the root that is already inflated, so the callback edits the same
        // views. It runs during construction, before onCreate.
        if (bindingCallback != null) {
            val binding = DialogChatPurchaseBinding.bind(findViewById(ViewIds.cl_dialog_root)!!)
            bindingCallback.invoke(this, binding)
        }
    }

    /**
     * Nothing here dismisses the dialog; closing it depends on onDismiss.
     */
    private fun handleCloseClick(view: View) {
        onDismiss(this)
    }

    private fun handleDismissClick(view: View) {
        onDismiss(this)
    }

    private fun handlePurchaseClick(view: View) {
        onPurchaseClicked(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyDialogInsets(ViewIds.cl_dialog_root)
    }
}
