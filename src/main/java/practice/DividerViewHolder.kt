/*
 * Divider row: DividerModel passes 1 to ListItem, and bind sets nothing, so the inflated layout
 * shows as is.
 */
package practice

import android.view.View
import adapter.AdapterEvents
import adapter.DelegateManager
import adapter.ListItem

class DividerViewHolder(itemView: View) : DelegateManager<DividerViewHolder.DividerModel, AdapterEvents.AdapterListener>(itemView){

    override fun bind(item: DividerModel?) {

    }

    class DividerModel : ListItem(1) {

    }
}
