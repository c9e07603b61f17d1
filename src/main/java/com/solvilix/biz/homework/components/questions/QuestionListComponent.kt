/*
 * Fills a vertical list with one numbered text row per question and sends every tap to a single
 * no-argument handler. Each setData call clears the list and rebuilds it.
 */
package com.solvilix.biz.homework.components.questions

import android.app.Activity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.solvilix.biz.homework.R
import com.solvilix.biz.homework.components.componentView

/** The questions of a step, numbered; tapping one goes on to its answer. */
class QuestionListComponent(private val activity: Activity, parent: ViewGroup, append: Boolean = true) {

    class Listener {
        internal var questionClick: () -> Unit = {}

        fun setOnQuestionClick(block: () -> Unit) { questionClick = block }
    }

    private val view = componentView(activity, parent, append, R.layout.biz_homework_component_questions, R.id.homework_questions_root)
    private val list: LinearLayout = view.findViewById(R.id.homework_questions_list)!!
    private val listener = Listener()

    fun setListener(block: Listener.() -> Unit) = listener.block()

    fun setData(questions: List<String>) {
        list.removeAllViews()
        questions.forEachIndexed { index, question ->
            val item = TextView(activity)
            // Numbering starts at 1, so a first question "Why?" shows as "1. Why?".
            item.text = "${index + 1}. $question"
            // setPadding takes pixels, so this is 12 px above and below the text on any screen.
            item.setPadding(0, 12, 0, 12)
            // The handler gets no index, so every row triggers the same action.
            item.setOnClickListener { listener.questionClick() }
            list.addView(item)
        }
    }
}
