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

    // 4: completed plan item, 8: completed single plan item
    override fun createViewHolder(inflater: LayoutInflater?, parent: ViewGroup, viewType: Int): DelegateManager<out ListItem, out PlanActionListener> {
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
