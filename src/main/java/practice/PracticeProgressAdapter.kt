/*
 * Chooses which holder to inflate for the practice progress list, based only on viewType.
 */
package practice

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.solvilix.speak.R
import adapter.AdapterEvents
import adapter.BaseAdapter
import adapter.DelegateManager
import adapter.ListItem

class PracticeProgressAdapter(context: Context) :BaseAdapter<AdapterEvents.AdapterListener>(context){
    companion object {
    }

    override fun createViewHolder(inflater: LayoutInflater?,
        parent: ViewGroup,
        viewType: Int): DelegateManager<out ListItem, out AdapterEvents.AdapterListener> {
        val holder: DelegateManager<out ListItem, AdapterEvents.AdapterListener>
        // Only 0 gets the content row; every other viewType, including 1 from DividerModel, falls
        // to the divider branch.
        if (viewType == 0) {
            //普通item
            val root = inflater!!.inflate(R.layout.item_practice_progress_normal, parent, false)
            holder = ContentViewHolder(root)
        } else {
            //分割线
            val root =inflater!!.inflate(R.layout.item_practice_progress_divider, parent, false)
            holder = DividerViewHolder(root)
        }
        return holder
    }
}
