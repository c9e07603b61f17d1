/*
 * Inflates the essay layout and always appends it to the parent. It then sends the passage's word
 * taps, the answer box gaining focus and the done button to a Listener whose handlers default to
 * no-ops. getAnswer reads whatever has been typed at the moment it is called.
 */
package com.solvilix.biz.homework.components.essay

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.solvilix.bay.biz.wordsearching.WordSearchingView
import com.solvilix.biz.homework.R

/**
 * The passage to translate (a word in it is looked up) and the box the translation is written in;
 * "done" ends the writing.
 */
class EssayComponent(activity: Activity, parent: ViewGroup) {

    class Listener {
        internal var show: (View, String) -> Unit = { _, _ -> }
        internal var hide: () -> Unit = {}
        internal var dismiss: () -> Unit = {}

        fun setOnShow(block: (View, String) -> Unit) { show = block }
        fun setOnHide(block: () -> Unit) { hide = block }
        fun setOnDismiss(block: () -> Unit) { dismiss = block }
    }

    private val view: View = LayoutInflater.from(activity).inflate(R.layout.biz_homework_component_essay, parent, false)
    private val essayView: WordSearchingView = view.findViewById(R.id.homework_essay_text)!!
    private val answerView: EditText = view.findViewById(R.id.homework_essay_answer)!!
    private val listener = Listener()

    init {
        parent.addView(view)
        essayView.setWordClickable(true)
        essayView.setOnWordClickListener { v, word -> listener.show(v, word) }
        // Only gaining focus calls hide; losing focus calls nothing.
        answerView.setOnFocusChangeListener { _, focused -> if (focused) listener.hide() }
        view.findViewById<View>(R.id.homework_essay_done)!!.setOnClickListener {
            // Focus is cleared before dismiss runs, so the answer box is no longer focused inside
            // that handler.
            answerView.clearFocus()
            listener.dismiss()
        }
    }

    fun getView(): View = view

    fun getAnswer(): String = answerView.text.toString()

    fun setListener(block: Listener.() -> Unit) = listener.block()

    fun bind(essay: String) {
        essayView.setContent(essay)
    }
}
