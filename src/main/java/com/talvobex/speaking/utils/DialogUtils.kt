/*
 * Shows a confirm/cancel message dialog built by DialogFactory. Each button routes to a private
 * handler that dismisses the dialog and runs the optional listener, and showAlert resolves a
 * string resource before forwarding to showMessage.
 */
package com.talvobex.speaking.utils

import dialog.DialogFactory
import android.content.Context
import android.content.DialogInterface
import androidx.annotation.StringRes

object DialogUtils {
    interface Callback2 {

        fun onClick()
    }

    interface ConfirmListener {

        fun onClick()
    }

    private fun handleNegative(cancel: Callback2?, di: DialogInterface, i: Int) {
        cancel?.onClick()
        di.dismiss()
    }

    /**
     * The positive path dismisses first and then runs the listener, the reverse of handleNegative;
     * a null listener only dismisses.
     */
    private fun handlePositive(confirm: ConfirmListener?, di: DialogInterface, i: Int) {
        di.dismiss()
        confirm?.onClick()
    }

    fun showAlert(context: Context, @StringRes msgId: Int, confirm: ConfirmListener?, cancel: Callback2? = null) {
        showMessage(context, context.getString(msgId), confirm, cancel)
    }

    fun showMessage(context: Context, msg: String, confirm: ConfirmListener?, cancel: Callback2?) {
        DialogFactory.createBuilder(context).setMessage(msg)
            .setPositiveButton("确定") { d, i -> handlePositive(confirm, d, i) }
            .setNegativeButton("取消", DialogClickListener(cancel))
            .create().show()
    }

    /**
     * Named listener for the negative button, holding the cancel callback.
     */
    internal class DialogClickListener(val cancel: Callback2?) : DialogInterface.OnClickListener {
        override fun onClick(di: DialogInterface, i: Int) {
            handleNegative(cancel, di, i)
        }
    }
}
