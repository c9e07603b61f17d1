package com.solvilix.speak.home.main.membership.view.adapter

import adapter.ListItem
import com.google.renamedgson.JsonElement
import com.solvilix.speak.common.model.HomeModelPage
import com.solvilix.speak.common.model.MainGoal
import com.solvilix.speak.common.model.StudyPlan

/**
 * The membership study plan card: the module header, the main goals as tabs and the plans of the
 * selected goal, shown in groups of [GROUP_SIZE].
 */
class MembershipPlanHolder {

    class StudyPlanCard(
        val recommend: Boolean,
        settings: HomeModelPage<JsonElement>?,
        val goals: List<MainGoal>?,
        plans: List<StudyPlan>?,
        var selected: Int
    ) : ListItem(2) {
        val header: HomeModelPage<JsonElement> = settings ?: HomeModelPage()
        var planGroups: List<List<StudyPlan>> = group(plans)
            private set

        fun updatePlans(plans: List<StudyPlan>?, selected: Int) {
            planGroups = group(plans)
            this.selected = selected
        }

        private fun group(plans: List<StudyPlan>?) = plans.orEmpty().chunked(GROUP_SIZE)
    }

    companion object {
        const val GROUP_SIZE = 4
    }
}
