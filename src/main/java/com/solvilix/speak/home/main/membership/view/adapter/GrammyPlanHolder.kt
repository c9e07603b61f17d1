/*
 * Shows a Grammy plan row with two nested horizontal lists, fed by PlanTabAdapter and
 * PlanListAdapter. bind stores the row item, so a later tab tap can find the level it picked. The
 * holder never changes the selected tab or the plans itself; it only reports taps upward.
 */
package com.solvilix.speak.home.main.membership.view.adapter

import adapter.AdapterEvents
import adapter.DelegateManager
import adapter.ListItem
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonElement
import com.solvilix.speak.R
import com.solvilix.speak.common.model.HomeModelPage
import com.solvilix.speak.common.model.PlanLevel
import com.solvilix.speak.common.model.StudyPlan

/**
 * The Grammy plan row: the module header, the plan levels as tabs and the plans of the selected
 * level. A picked level goes to the listener's onCategoryAlbumsChanged (level id, index), a plan
 * to onCategoryTitleClick (its page).
 */
class GrammyPlanHolder(view: View) : DelegateManager<ListItem, AdapterEvents.AdapterListener>(view) {

    private val title: TextView = view.findViewById(R.id.tv_title)!!
    /**
     * Reads item at tap time, so the tap resolves against the row last bound; before any bind it
     * does nothing.
     */
    private val tabs = PlanTabAdapter { index -> item?.let { pickLevel(it, index) } }
    private val plans = PlanListAdapter { plan -> clickListener()?.onCategoryTitleClick(plan.redirectUrl) }
    private var item: StudyPlanItem? = null

    init {
        view.findViewById<RecyclerView>(R.id.tab_layout)!!.apply {
            layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            adapter = tabs
        }
        view.findViewById<RecyclerView>(R.id.recycler_view)!!.apply {
            layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            adapter = plans
        }
    }

    private fun clickListener() = listener as? MembershipAdapter.MembershipClickListener

    private fun pickLevel(item: StudyPlanItem, index: Int) {
        // getOrNull covers both null levels and out-of-range taps; e.g. with 3 levels, index 5
        // reports nothing.
        val level = item.levels?.getOrNull(index) ?: return
        clickListener()?.onCategoryAlbumsChanged(level.id, index)
    }

    override fun bind(item: ListItem) {
        val row = item as StudyPlanItem
        this.item = row
        title.text = row.header.title
        // Null levels give an empty strip; row.selected decides which tab is drawn as selected.
        tabs.setTabs(row.levels.orEmpty().map { it.name }, row.selected)
        plans.setPlans(row.plans)
    }

    class StudyPlanItem(
        settings: HomeModelPage<JsonElement>?,
        val levels: List<PlanLevel>?,
        plans: List<StudyPlan>?,
        var selected: Int
    ) : ListItem(3) {
        /**
         * Defaults to an empty HomeModelPage, so bind can read header.title without a null check.
         */
        val header: HomeModelPage<JsonElement> = settings ?: HomeModelPage()
        var plans: List<StudyPlan> = plans.orEmpty()
            private set

        /**
         * Changes only the item; the new plans and selection show on the next bind.
         */
        fun updatePlans(plans: List<StudyPlan>?, selected: Int) {
            this.plans = plans.orEmpty()
            this.selected = selected
        }
    }
}
