/*
 * Binds a StudyPlanCard into a card with a title, a horizontal tab strip of goal names and a
 * vertical list of plans. bind keeps the card so that a tab index can be mapped back to its goal.
 * The plan groups are flattened again, so every plan of every group appears once, in order. Taps
 * travel through the two adapters' lambdas to the listener, cast to MembershipClickListener; with
 * any other listener type they are dropped. The card holds the selected index, and updatePlans
 * replaces the plans and the selection together.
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
import com.solvilix.speak.common.model.MainGoal
import com.solvilix.speak.common.model.StudyPlan

/**
 * The membership study plan card: the module header, the main goals as tabs and the plans of the
 * selected goal, all of its groups of [GROUP_SIZE] one after another. A picked goal goes to the listener's
 * onCategoryTabChanged (goal id, index), a plan to onCategoryTitleClick (its page).
 */
class MembershipPlanHolder(view: View) : DelegateManager<ListItem, AdapterEvents.AdapterListener>(view) {

    /**
     * The layout must contain these ids; `!!` fails when the holder is created otherwise.
     */
    private val title: TextView = view.findViewById(R.id.tv_title)!!
    /**
     * A tab tap before the first bind finds no card and is ignored.
     */
    private val tabs = PlanTabAdapter { index -> card?.let { pickGoal(it, index) } }
    private val plans = PlanListAdapter { plan -> clickListener()?.onCategoryTitleClick(plan.redirectUrl) }
    private var card: StudyPlanCard? = null

    init {
        view.findViewById<RecyclerView>(R.id.tab_layout)!!.apply {
            layoutManager = LinearLayoutManager(view.context, RecyclerView.HORIZONTAL, false)
            adapter = tabs
        }
        view.findViewById<RecyclerView>(R.id.recycler_view)!!.apply {
            layoutManager = LinearLayoutManager(view.context)
            adapter = plans
        }
    }

    /**
     * The safe cast yields null for any other listener type, which turns every tap into a no-op.
     */
    private fun clickListener() = listener as? MembershipAdapter.MembershipClickListener

    private fun pickGoal(card: StudyPlanCard, index: Int) {
        // Null goals, or an index outside the list, report nothing. This includes -1 from a holder
        // that has already left the adapter.
        val goal = card.goals?.getOrNull(index) ?: return
        // The highlighted tab does not move here; it changes only when a card with a new selected
        // index is bound.
        clickListener()?.onCategoryTabChanged(goal.id, index)
    }

    override fun bind(item: ListItem) {
        // The cast throws for any other ListItem, so this holder may only be bound to
        // StudyPlanCard items.
        val card = item as StudyPlanCard
        this.card = card
        title.text = card.header.title
        // Null goals give an empty strip. The selected index is passed on unchecked.
        tabs.setTabs(card.goals.orEmpty().map { it.name }, card.selected)
        // Six plans stored as groups [4, 2] flatten back into six rows in their original order.
        plans.setPlans(card.planGroups.flatten())
    }

    class StudyPlanCard(
        val recommend: Boolean,
        settings: HomeModelPage<JsonElement>?,
        val goals: List<MainGoal>?,
        plans: List<StudyPlan>?,
        var selected: Int
    ) : ListItem(2) {
        /**
         * Null settings fall back to a default page, so reading header.title here does not need a
         * null check.
         */
        val header: HomeModelPage<JsonElement> = settings ?: HomeModelPage()
        /**
         * Only updatePlans changes the groups, and a new list is shown only when the card is bound
         * again.
         */
        var planGroups: List<List<StudyPlan>> = group(plans)
            private set

        fun updatePlans(plans: List<StudyPlan>?, selected: Int) {
            planGroups = group(plans)
            this.selected = selected
        }

        /**
         * chunked splits ten plans into groups of 4, 4 and 2; null plans give no groups.
         */
        private fun group(plans: List<StudyPlan>?) = plans.orEmpty().chunked(GROUP_SIZE)
    }

    companion object {
        const val GROUP_SIZE = 4
    }
}

/** The tab strip of a plan row: one text a tab, the selected one marked; a tap reports its index. */
internal class PlanTabAdapter(private val onPick: (Int) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var names: List<String?> = emptyList()
    private var selected = 0

    fun setTabs(names: List<String?>, selected: Int) {
        this.names = names
        this.selected = selected
        notifyDataSetChanged()
    }

    override fun getItemCount() = names.size

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = android.view.LayoutInflater.from(parent.context).inflate(R.layout.item_membership_plan_tab, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tab = holder.itemView.findViewById<TextView>(R.id.tab)!!
        tab.text = names[position]
        tab.isSelected = position == selected
        // The position is read at tap time rather than captured at bind. It can be -1 once the
        // holder has been removed, and pickGoal then rejects it.
        holder.itemView.setOnClickListener { onPick(holder.adapterPosition) }
    }
}

/** The plans of a plan row: title and description; a tap hands the plan on. */
internal class PlanListAdapter(private val onClick: (StudyPlan) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var plans: List<StudyPlan> = emptyList()

    fun setPlans(plans: List<StudyPlan>) {
        this.plans = plans
        notifyDataSetChanged()
    }

    override fun getItemCount() = plans.size

    override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = android.view.LayoutInflater.from(parent.context).inflate(R.layout.item_membership_grammy_plan_child, parent, false)
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val plan = plans[position]
        holder.itemView.findViewById<TextView>(R.id.title)!!.text = plan.title
        holder.itemView.findViewById<TextView>(R.id.subtitle_1)!!.text = plan.description
        // The click captures the plan bound at this moment; binding the holder again replaces the
        // listener.
        holder.itemView.setOnClickListener { onClick(plan) }
    }
}
