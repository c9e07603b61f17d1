/*
 * Shows a step's tip with word lookup under a label that toggles the tip open and closed, and
 * hides the whole view when the tip is blank. Word taps go to the Listener's show handler and
 * closing through the label goes to its dismiss handler; both start as no-ops.
 */
package com.solvilix.biz.homework.components.popuptip

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.solvilix.bay.biz.wordsearching.WordSearchingView
import com.solvilix.biz.homework.R
import com.solvilix.biz.homework.components.componentView

/**
 * The guide of a homework step, shown on a tap of its label and closed on another; a word in it is
 * looked up.
 */
class PopupTipComponent(activity: Activity, parent: ViewGroup, append: Boolean = true) {

    /**
     * onWordSelected and setOnShow write the same handler, and so do onDismiss and setOnDismiss,
     * so the last call of a pair wins.
     */
    class Listener {
        internal var show: (View, String) -> Unit = { _, _ -> }
        internal var dismiss: () -> Unit = {}

        fun setOnShow(block: (View, String) -> Unit) { show = block }
        fun onWordSelected(block: (View, String) -> Unit) { show = block }
        fun setOnDismiss(block: () -> Unit) { dismiss = block }
        fun onDismiss(block: () -> Unit) { dismiss = block }
    }

    private val view = componentView(activity, parent, append, R.layout.biz_homework_component_popup_tip, R.id.homework_tip_root)
    private val tipView: WordSearchingView = view.findViewById(R.id.homework_tip_text)!!
    private val listener = Listener()

    init {
        tipView.setWordClickable(true)
        tipView.setOnWordClickListener { v, word -> listener.show(v, word) }
        view.findViewById<View>(R.id.homework_tip_label)!!.setOnClickListener {
            if (tipView.visibility == View.VISIBLE) {
                tipView.visibility = View.GONE
                // dismiss runs only when the label closes the tip, never when it opens it.
                listener.dismiss()
            } else {
                tipView.visibility = View.VISIBLE
            }
        }
    }

    fun setListener(block: Listener.() -> Unit) = listener.block()

    fun setEventListener(block: Listener.() -> Unit) = listener.block()

    fun bind(tip: String) {
        tipView.setContent(tip)
        // Whitespace-only text counts as blank, so a tip of "  " hides the label as well as the
        // text.
        view.visibility = if (tip.isBlank()) View.GONE else View.VISIBLE
    }

    fun render(tip: String) = bind(tip)
}
