package com.solvilix.speak.home.main.membership.view.adapter

import adapter.ListItem
import com.google.renamedgson.JsonElement
import com.solvilix.speak.common.model.HomeModelPage
import com.solvilix.speak.common.model.PlanLevel
import com.solvilix.speak.common.model.StudyPlan

/**
 * The Grammy plan row: the module header, the plan levels as tabs and the plans of the selected
 * level.
 */
class GrammyPlanHolder {

    class StudyPlanItem(
        settings: HomeModelPage<JsonElement>?,
        val levels: List<PlanLevel>?,
        plans: List<StudyPlan>?,
        var selected: Int
    ) : ListItem(3) {
        val header: HomeModelPage<JsonElement> = settings ?: HomeModelPage()
        var plans: List<StudyPlan> = plans.orEmpty()
            private set

        fun updatePlans(plans: List<StudyPlan>?, selected: Int) {
            this.plans = plans.orEmpty()
            this.selected = selected
        }
    }
}
