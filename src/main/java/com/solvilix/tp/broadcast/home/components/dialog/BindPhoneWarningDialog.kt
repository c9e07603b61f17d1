/*
 * Shows a dialog whose one button runs an optional confirm callback and then closes it. Callers
 * attach callbacks with configureListener, which replaces any earlier listener; the back key runs
 * the cancel callback.
 */
package com.solvilix.tp.broadcast.home.components.dialog

import android.app.Dialog
import android.content.Context
import com.solvilix.tp.base.ktx.setMediumFont as applyTypeface
import com.solvilix.tp.databinding.TpLayoutBroadcastBindPhoneDialogBinding
import res.R

class BindPhoneWarningDialog(context: Context) :
    Dialog(context, R.style.SolvilixBase_Dialog_NoTitle) {
    private val binding by lazy { TpLayoutBroadcastBindPhoneDialogBinding.inflate(layoutInflater) }
    private var listener: Listener? = null

    init {
        setContentView(binding.root)
        setCancelable(false)
        binding.tvTitle.applyTypeface()
        binding.btGoBind.applyTypeface()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        binding.btGoBind.setOnClickListener {
            // The callback runs before dismiss, so it sees the dialog still showing.
            listener?.onConfirm?.invoke()
            dismiss()
        }
    }

    fun configureListener(listenerBuilder: Listener.() -> Unit) {
        this.listener = Listener().apply(listenerBuilder)
    }

    inner class Listener {
        // Invoked when the dialog is closed with the back key
        var onCancel: (() -> Unit)? = null
            private set

        var onConfirm: (() -> Unit)? = null
            private set

        fun doOnConfirm(action: () -> Unit) {
            this.onConfirm = action
        }
    }

    override fun onBackPressed() {
        // The dialog is not cancelable, so the base call does not close it, but the cancel
        // callback still runs.
        super.onBackPressed()
        listener?.onCancel?.invoke()
    }
}
