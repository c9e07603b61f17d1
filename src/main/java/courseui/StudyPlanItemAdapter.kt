/*
 * Adapts a study plan's items into rows that each show a cover and a title. The adapter creates
 * and binds the rows through its ItemHolder. That inner holder loads each cover with the adapter's
 * one image loader and sets the item's title on every bind.
 */
package courseui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.solvilix.speak.R
import com.solvilix.speak.common.model.StudyPlan
import com.solvilix.speak.misc.image.ImageLoader
import adapter.AdapterEvents

/**
 * Horizontal list of the courses and bundles a study plan is made of; a tap reports the item's
 * position to the listener.
 */
class StudyPlanItemAdapter(context: Context) :
    AdapterEvents<StudyPlanItemAdapter.ItemHolder, AdapterEvents.AdapterListener, StudyPlan.Item>(context) {

    /**
     * One loader is shared by every row of this adapter.
     */
    private val imageLoader = ImageLoader(context)

    override fun createViewHolder(inflater: LayoutInflater?, parent: ViewGroup, viewType: Int): ItemHolder {
        // Depends on the base adapter passing in a non-null inflater; a null one fails here.
        return ItemHolder(inflater!!.inflate(R.layout.item_study_plan_item, parent, false))
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.bindItem(getItem(position))
    }

    inner class ItemHolder(itemView: View) :
        AdapterEvents.BaseViewHolder<AdapterEvents.AdapterListener>(itemView) {

        private val cover: ImageView = itemView.findViewById(R.id.cover)!!
        private val title: TextView = itemView.findViewById(R.id.title)!!

        /**
         * Called on every bind, so a recycled row always takes the new item's cover and title.
         */
        fun bindItem(item: StudyPlan.Item) {
            imageLoader.load(item.cover).into(cover)
            title.text = item.title
        }
    }
}
