/*
 * Non-cancelable tip dialog showing a styled title, a tip text and one action button. Callers fill
 * the texts with setTip and register callbacks through the setListenerBuilder DSL. The button runs
 * the confirm callback, and the back key runs the back callback before the default handling. Both
 * callbacks live on one Listener object, which is replaced as a whole on each setListenerBuilder
 * call.
 */
package dialog2

import android.app.Dialog
import android.content.Context
import android.text.Spanned
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.solvilix.biz.base.ktx.TextViewUtils
import app.res.LayoutIds
import app.resid.StyleIds
import app.resid.ViewIds

class TipDialog(context: Context) : Dialog(context, StyleIds.SolvilixBase_Dialog_NoTitle) {

    private var listener: Listener? = null

    init {
        setContentView(LayoutIds.biz_tp_words_pg_dialog_words_tip)
        // Because the dialog is not cancelable, super.onBackPressed won't dismiss it, so the back
        // key only fires backAction.
        setCancelable(false)
        TextViewUtils.setStyle(
            findViewById(ViewIds.pg_word_tip_tv_title)
        )
        // The button only invokes confirmAction and does not dismiss the dialog by itself.
        findViewById<Button>(ViewIds.pg_word_tip_btn_go_setting)!!.setOnClickListener { onGoSettingClick(it) }
    }

    private fun onGoSettingClick(view: View) {
        listener?.let {
            it.confirmAction?.invoke()
        }
    }

    /**
     * Can be called any time after construction, because init already set the content view.
     */
    fun setTip(tip: Spanned, btnText: String) {
        findViewById<TextView>(ViewIds.pg_word_tip_tv_dialog_tip)!!.text = tip
        findViewById<Button>(ViewIds.pg_word_tip_btn_go_setting)!!.text = btnText
    }

    /**
     * Builds a fresh Listener and replaces the old one, so callbacks from earlier calls are
     * dropped.
     */
    fun setListenerBuilder(listenerBuilder: Listener.() -> Unit) {
        val newListener = Listener()
        listenerBuilder(newListener)
        listener = newListener
    }

    override fun onBackPressed() {
        listener?.backAction?.invoke()
        super.onBackPressed()
    }

    inner class Listener {
        var backAction: (() -> Unit)? = null
            private set

        var confirmAction: ( () -> Unit)? = null
            private set

        fun onBack(action: () -> Unit) {
            backAction = action
        }

        fun onConfirm(action: () -> Unit) {
            confirmAction = action
        }
    }
}
