/*
 * Shows what a writing step teaches and hides the whole view when the text is blank or whitespace
 * only, so a step without knowledge leaves no empty block.
 */
package com.solvilix.biz.homework.writing.components.knowledge

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvilix.biz.homework.R
import com.solvilix.biz.homework.components.componentView

/** What a writing step teaches. */
class KnowledgeComponent(activity: Activity, parent: ViewGroup, append: Boolean = true) {

    private val view = componentView(activity, parent, append, R.layout.biz_homework_component_knowledge, R.id.homework_knowledge_root)
    private val textView: TextView = view.findViewById(R.id.homework_knowledge_text)!!

    fun render(knowledge: String) {
        textView.text = knowledge
        view.visibility = if (knowledge.isBlank()) View.GONE else View.VISIBLE
    }
}
