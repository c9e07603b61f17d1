/*
 * Binds the title row above the finished plans. It keeps that row's plan list so that a tap on
 * "more" can pass the list to the listener.
 */
package courseui

import android.view.View
import android.widget.TextView
import com.solvilix.speak.R
import com.solvilix.speak.common.model.UserStudyPlan
import adapter.DelegateManager
import adapter.ListItem
import java.util.ArrayList

/**
 * Title row above the finished plans; it carries every finished plan and opens the full list.
 */
class CompletedPlanHeaderHolder(itemView: View) :
  DelegateManager<CompletedPlanHeaderHolder.HeaderData, PlanActionListener>(itemView), View.OnClickListener {

  /**
   * List item of view type 6.
   */
  class HeaderData(val title: String, val plans: ArrayList<UserStudyPlan>) : ListItem(6)

  /**
   * Both views must exist in the layout, or construction fails on the !!.
   */
  private val title: TextView = itemView.findViewById(R.id.title)!!
  private val more: TextView = itemView.findViewById(R.id.more)!!
  private var plans: ArrayList<UserStudyPlan>? = null

  init {
    more.setOnClickListener(this)
  }

  override fun bind(data: HeaderData) {
    plans = data.plans
    title.text = data.title
    // The label shows the number of finished plans; with 3 plans it reads "全部 3".
    more.text = "全部 ${data.plans.size}"
  }

  override fun onClick(v: View?) {
    // A tap before any bind passes nothing to the listener.
    plans?.let { listener?.showStudyPlans(it) }
  }
}
