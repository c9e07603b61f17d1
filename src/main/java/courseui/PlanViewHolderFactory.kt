/*
 * Turns a view type into the matching row holder for the plan list. It inflates the row's layout
 * without attaching it to parent, and throws IllegalArgumentException for a type it does not know.
 */
package courseui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.solvilix.speak.R
import adapter.AdapterEvents
import adapter.DelegateManager
import adapter.BaseAdapter
import adapter.ListItem

class PlanViewHolderFactory(context: Context) : BaseAdapter<PlanActionListener>(context) {

    // 1: banner, 2: album plan, 5: empty placeholder, 6: completed header, 7: intensive plan card,
    // 4: completed plan item, 8: completed single plan item
    override fun createViewHolder(inflater: LayoutInflater?, parent: ViewGroup, viewType: Int): DelegateManager<out ListItem, out PlanActionListener> {
        // inflater must not be null, because every branch dereferences it with !!.
        return when (viewType) {
            1 -> BannerHolder(inflater!!.inflate(R.layout.item_plan_banner, parent, false))
            2 -> CustomPlanHolder(inflater!!.inflate(R.layout.item_today_single_album_plan, parent, false))
            5 -> EmptyPlanHolder(inflater!!.inflate(R.layout.layout_plan_empty_view, parent, false))
            6 -> CompletedPlanHeaderHolder(inflater!!.inflate(R.layout.item_plan_completed_header, parent, false))
            7 -> StudyPlanCardHolder(inflater!!.inflate(R.layout.item_study_plan_card, parent, false))
            // Types 4 and 8 match the ListItem types of CompletedPlanItem and
            // SingleCompletedPlanItem, so those items land on the holders whose bind accepts them.
            4 -> {
                val view = inflater!!.inflate(R.layout.item_today_plan_completed, parent, false)
                PlanCompletedViewHolder(view)
            }
            8 -> {
                val view = inflater!!.inflate(R.layout.item_today_single_plan_completed, parent, false)
                SinglePlanCompletedViewHolder(view)
            }
            else -> throw IllegalArgumentException("unknown type: $viewType")
        }
    }
}
