/*
 * Shows one finished study plan as a list row with a cover, title, a one-line summary and a tag
 * image, and forwards taps to a PlanActionListener according to the plan type. bind stores the
 * plan, so onClick reports the same object that was drawn.
 */
package courseui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solvilix.speak.R
import com.solvilix.speak.common.model.UserStudyPlan
import com.solvilix.speak.misc.image.ImageLoader
import adapter.DelegateManager
import adapter.ListItem

class PlanCompletedViewHolder(itemView: View) : DelegateManager<PlanCompletedViewHolder.CompletedPlanItem, PlanActionListener>(itemView), View.OnClickListener {

    /**
     * The 4 passed to ListItem is the view type that PlanViewHolderFactory maps to this holder.
     */
    class CompletedPlanItem(val userStudyPlan: UserStudyPlan) : ListItem(4)

    private val imageLoader = ImageLoader(getContext())
    private val tagImage: ImageView = itemView.findViewById(R.id.tag)!!
    private val coverImage: ImageView = itemView.findViewById(R.id.cover)!!
    private val titleText: TextView = itemView.findViewById(R.id.title)!!
    private val descText: TextView = itemView.findViewById(R.id.desc)!!

    private var studyPlan: UserStudyPlan? = null

    /**
     * studyPlan is replaced on every bind, so a reused holder reports its current plan.
     */
    override fun bind(data: CompletedPlanItem) {
        val userStudyPlan = data.userStudyPlan
        studyPlan = userStudyPlan
        userStudyPlan.plan.run {
            imageLoader.load(cover).into(coverImage)
            titleText.text = title
            // The description is set only when both lists have a first entry; otherwise it is
            // cleared.
            if (!difficulties.isNullOrEmpty() && !subGoals.isNullOrEmpty()) {
                // Only the level, the first difficulty and the first sub-goal are shown.
                descText.text = getContext().getString(
                    R.string.home_plan_finish_item_desc,
                    level,
                    difficulties[0],  //难度
                    subGoals[0] //目标
                )
            } else {
                descText.text = ""
            }
            // type 1 is an album plan, every other type uses the intensive tags
            when (type) {
                1 -> {
                    // A customized or free plan gets the plain tag, and any other plan gets the
                    // member tag. For example, type 1, not customized and not free shows the
                    // member album tag.
                    if (userStudyPlan.isCustomized || isFree) {
                        tagImage.setImageResource(R.drawable.icon_album_plan_tag)
                    } else {
                        tagImage.setImageResource(R.drawable.icon_vip_album_plan_tag)
                    }
                }
                else -> {
                    if (userStudyPlan.isCustomized || isFree) {
                        tagImage.setImageResource(R.drawable.icon_intensive_plan_tag)
                    } else {
                        tagImage.setImageResource(R.drawable.icon_vip_intensive_plan_tag)
                    }
                }
            }
        }
        itemView.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        studyPlan?.apply {
            // Only types 1 and 2 send a callback. A plan of any other type is drawn with an
            // intensive tag, but a tap on it does nothing.
            when (plan.type) {
                1 -> {
                    listener?.onAlbumPlanClick(this, adapterPosition)
                }
                2 -> {
                    listener?.onIntensivePlanClick(this, adapterPosition)
                }
            }
        }
    }
}
