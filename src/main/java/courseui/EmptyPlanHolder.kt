/*
 * Binds the placeholder row shown when no plan is in progress. Its pick button calls the
 * listener's showEmpty.
 */
package courseui

import android.view.View
import android.widget.TextView
import com.solvilix.speak.R
import adapter.DelegateManager
import adapter.ListItem

/**
 * Placeholder shown when no plan is in progress; its button leads to all plans.
 */
class EmptyPlanHolder(itemView: View) :
  DelegateManager<EmptyPlanHolder.EmptyData, PlanActionListener>(itemView) {

  /**
   * List item of view type 5.
   */
  class EmptyData : ListItem(5)

  private val pick: TextView = itemView.findViewById(R.id.pick)!!

  init {
    // Set once for the holder's life; the listener is read at tap time, not at bind time.
    pick.setOnClickListener { listener?.showEmpty() }
  }

  override fun bind(data: EmptyData) {
    // The row carries no data, so binding only makes sure the button is visible.
    pick.visibility = View.VISIBLE
  }
}
