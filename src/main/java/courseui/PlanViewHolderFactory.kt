package courseui

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.solvilix.speak.R
import baselist.AdapterEvents
import baselist.DelegateManager
import baselist.ItemTypeAdapter
import baselist.ListItem

class PlanViewHolderFactory(context: Context) : ItemTypeAdapter<PlanActionListener>(context) {

    // 4: completed plan item, 8: completed single plan item
    override fun createTypeViewHolder(inflater: LayoutInflater?, parent: ViewGroup, viewType: Int): DelegateManager<out ListItem, out AdapterEvents.AdapterListener> {
        return when (viewType) {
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
