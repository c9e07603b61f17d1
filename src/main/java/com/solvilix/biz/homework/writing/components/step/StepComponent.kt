/*
 * Shows a writing step's header, built from the step's position, the step count and the title,
 * with the step's content below it.
 */
package com.solvilix.biz.homework.writing.components.step

import android.app.Activity
import android.view.ViewGroup
import android.widget.TextView
import com.solvilix.biz.homework.R
import com.solvilix.biz.homework.components.componentView

/** One step of a writing homework: which it is of how many, its title and what it asks. */
data class VModelStep(val index: Int, val count: Int, val title: String, val content: String)

class StepComponent(activity: Activity, parent: ViewGroup, append: Boolean = true) {

    private val view = componentView(activity, parent, append, R.layout.biz_homework_component_step, R.id.homework_step_root)
    private val titleView: TextView = view.findViewById(R.id.homework_step_title)!!
    private val contentView: TextView = view.findViewById(R.id.homework_step_content)!!

    fun setData(model: VModelStep) {
        // index and count are shown exactly as given: VModelStep(3, 3, "Draft", ...) produces the
        // header "第3步（共3步） Draft".
        titleView.text = "第${model.index}步（共${model.count}步） ${model.title}"
        contentView.text = model.content
    }

    fun render(model: VModelStep) = setData(model)
}
