/*
 * Shows a tappable tip telling the user to switch to the book named in the view model. Tap
 * handling is set through configure, whose builder fills a TipListenerHolder. onAttached wires the
 * root view's click to that holder's action, so taps do nothing until configure has stored a
 * holder with an action.
 */
package words.booktip

import android.content.Context
import android.text.Spanned
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.buildSpannedString
import com.solvilix.biz.base.ktx.bookNameSpan
import com.solvilix.biz.base.ktx.inflateView
import com.solvilix.biz.base.ktx.warningSpan
import com.solvilix.biz.tp.words.common.components.tip.VModelBookTip
import app.resid.LayoutIds
import app.resid.ViewIds
import ui.view.BaseComponent

class ChangeBookTip(context: Context, parent: ViewGroup) :
    BaseComponent<VModelBookTip>(
        context,
        parent,
        view = parent.inflateView(LayoutIds.biz_tp_words_pg_view_change_book_tip)
    ) {

    private var listener: TipListenerHolder? = null

    override fun onAttached() {
        rootView.setOnClickListener {
            listener?.action?.invoke()
        }
    }

    override fun showChangeBookTip(viewModel: VModelBookTip) {
        val tip = buildSpannedString {
            val start = this.length
            // Fixed prompt text, styled with the warning span.
            append("当前单词书不是训练营匹配单词书，\n请更换为")
            // start and this.length bracket only the text just appended, so each span covers its
            // own segment.
            setSpan(context.warningSpan(), start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            val start1 = this.length
            append(viewModel.bookName.toString())
            setSpan(context.bookNameSpan(), start1, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }
        with(rootView) {
            findViewById<TextView>(ViewIds.book_tip_tv_change_book_tip).text = tip
        }
    }

    /**
     * Each call replaces the previous holder, dropping any earlier action.
     */
    fun configure(listenerBuilder: TipListenerHolder.() -> Unit) {
        this.listener = TipListenerHolder().apply(listenerBuilder)
    }

    inner class TipListenerHolder {
        var action: (() -> Unit)? = null
            /**
             * Only onClick can set the action from outside.
             */
            private set

        fun onClick(action: () -> Unit) {
            this.action = action
        }
    }
}
