/*
 * Shows a hint under a label; tapping the label switches the hint text between visible and gone.
 * The whole view is hidden when the hint is blank.
 */
package com.solvilix.biz.homework.translation.components.hint

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvilix.biz.homework.R
import com.solvilix.biz.homework.components.componentView

/** A translation's hint, hidden until its label is tapped. */
class TranslationHintComponent(activity: Activity, parent: ViewGroup, append: Boolean = true) {

    private val view = componentView(activity, parent, append, R.layout.biz_homework_component_hint, R.id.homework_hint_root)
    private val hintView: TextView = view.findViewById(R.id.homework_hint_text)!!

    init {
        view.findViewById<View>(R.id.homework_hint_label)!!.setOnClickListener {
            hintView.visibility = if (hintView.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
    }

    fun bind(hint: String) {
        hintView.text = hint
        // Only the outer view changes here; the hint text keeps its current visibility, so the
        // label still decides whether the text is shown.
        view.visibility = if (hint.isBlank()) View.GONE else View.VISIBLE
    }
}
