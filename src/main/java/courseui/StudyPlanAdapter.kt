/*
 * Shows recommended study plans as cards with a tag icon, cover, tinted mask, title, duration,
 * level, first sub-goal and up to three item covers. The adapter makes one StudyPlanHolder per
 * card, and the holder looks up its views once in its initializers. bindPlan then fills those
 * views from the plan on every bind, loading images through the adapter's shared ImageLoader.
 */
package courseui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.solvilix.speak.R
import com.solvilix.speak.common.model.StudyPlan
import com.solvilix.speak.misc.image.ImageLoader
import util.ColorParseUtils
import adapter.AdapterEvents

class StudyPlanAdapter(context: Context) :
    AdapterEvents<StudyPlanAdapter.StudyPlanHolder, AdapterEvents.AdapterListener, StudyPlan>(
        context
    ) {
    private val imageLoader = ImageLoader(context)

    /**
     * Ids equal positions, so an item's id changes whenever it moves in the list.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun onBindViewHolder(holder: StudyPlanHolder, position: Int) {
        // Null items are not bound, so the holder keeps its previous content.
        val data = getItem(position)
        data?.let {
            holder.bindPlan(it)

        }
    }

    override fun onCreateViewHolder(
        layoutInflater: LayoutInflater?,
        parent: ViewGroup,
        viewType: Int
    ): StudyPlanHolder {
        // A null inflater throws here because of the !!.
        val view = layoutInflater!!.inflate(
            R.layout.item_study_plan_recommend,
            parent,
            false
        )
        return StudyPlanHolder(view)
    }

    inner class StudyPlanHolder(itemView: View) :
        AdapterEvents.BaseViewHolder<AdapterEvents.AdapterListener>(itemView) {

        private var plan: StudyPlan? = null
        /**
         * Because of the !!, each lookup throws at holder creation if the layout lacks the id.
         */
        private val tagIcon: ImageView = itemView.findViewById(R.id.tag)!!
        private val coverView: ImageView = itemView.findViewById(R.id.cover)!!
        private val maskView: ImageView = itemView.findViewById(R.id.mask)!!
        /**
         * Holds the three item-cover slots in display order; the bind loop maps each slot index to
         * the same item index.
         */
        private val coverViews: ArrayList<ImageView> = ArrayList<ImageView>().apply {
            add(itemView.findViewById(R.id.cover_1)!!)
            add(itemView.findViewById(R.id.cover_2)!!)
            add(itemView.findViewById(R.id.cover_3)!!)
        }
        private val titleView: TextView = itemView.findViewById(R.id.title)!!
        private val durationView: TextView = itemView.findViewById(R.id.duration)!!
        private val levelView: TextView = itemView.findViewById(R.id.level)!!
        private val targetView: TextView = itemView.findViewById(R.id.target)!!

        fun bindPlan(data: StudyPlan) {
            plan = data
            // Type picks album or intensive artwork, and isFree picks the plain or VIP variant.
            // For example, type 2 with isFree false gives the VIP intensive tag. Any type other
            // than 1 counts as intensive.
            if (data.type == 1) {
                if (data.isFree) {
                    tagIcon.setImageResource(R.drawable.icon_album_plan_tag)
                } else {
                    tagIcon.setImageResource(R.drawable.icon_vip_album_plan_tag)
                }
            } else {
                if (data.isFree) {
                    tagIcon.setImageResource(R.drawable.icon_intensive_plan_tag)
                } else {
                    tagIcon.setImageResource(R.drawable.icon_vip_intensive_plan_tag)
                }
            }
            imageLoader.load(data.cover).into(coverView)
            titleView.text = data.title
            // The plan's duration fills the format argument of the listen_plan_period string.
            durationView.text = context.getString(R.string.listen_plan_period, data.duration)
            levelView.text = data.level.toString()
            // Only the first sub-goal is shown; a null or empty list leaves the target text
            // unchanged.
            if (data.subGoals != null && data.subGoals.size > 0) {
                targetView.text = data.subGoals[0]
            }
            // A new mask drawable is built on each bind and tinted with the plan's parsed color.
            // If creation yields null, the mask view is cleared.
            val maskDrawable = VectorDrawableCompat.create(
                context.resources, R.drawable.bg_study_plan_recommend_mask, null
            )
            maskDrawable?.setTint(ColorParseUtils.parseColor(data.color))

            maskView.setImageDrawable(maskDrawable)

            val items = data.items
            // Each of the three slots shows the item at its index or turns INVISIBLE, which keeps
            // its space. With two items, slots 0 and 1 load covers and slot 2 hides.
            for ((index, cover) in coverViews.withIndex()) {
                if (items.isNullOrEmpty() || index < 0 || index >= items.size) {
                    cover.visibility = View.INVISIBLE
                } else {
                    cover.visibility = View.VISIBLE
                    imageLoader.load(items[index].cover).into(cover)
                }
            }
        }
    }
}
