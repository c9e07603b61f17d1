/*
 * Draws one finished study plan as a card with a background in the plan's own colour, plus a
 * cover, title, a one-line summary and a type tag. Taps go to a PlanActionListener according to
 * the plan type. It binds and handles clicks like PlanCompletedViewHolder, adding only the
 * coloured background.
 */
package courseui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.solvilix.speak.R
import com.solvilix.speak.common.model.UserStudyPlan
import com.solvilix.speak.misc.image.ImageLoader
import util.ColorParseUtils
import adapter.DelegateManager
import adapter.ListItem

class SinglePlanCompletedViewHolder(itemView: View) : DelegateManager<SinglePlanCompletedViewHolder.SingleCompletedPlanItem, PlanActionListener>(itemView), View.OnClickListener {

    /**
     * The 8 is the view type that PlanViewHolderFactory maps to this holder.
     */
    class SingleCompletedPlanItem(val userStudyPlan: UserStudyPlan) : ListItem(8)

    private val imageLoader = ImageLoader(getContext())
    private val backgroundImage: ImageView = itemView.findViewById(R.id.background)!!
    private val tagImage: ImageView = itemView.findViewById(R.id.tag)!!
    private val coverImage: ImageView = itemView.findViewById(R.id.cover)!!
    private val titleText: TextView = itemView.findViewById(R.id.title)!!
    private val descText: TextView = itemView.findViewById(R.id.desc)!!

    /**
     * Each holder keeps one drawable and recolours it on each bind instead of creating a new one.
     */
    private val backgroundDrawable = ColorDrawable(Color.TRANSPARENT)

    private var studyPlan: UserStudyPlan? = null

    override fun bind(data: SingleCompletedPlanItem) {
        val userStudyPlan = data.userStudyPlan
        studyPlan = userStudyPlan
        userStudyPlan.plan.run {
            // The plan's color value is passed through ColorParseUtils before use. The same
            // drawable is then set on the image view again so that it shows the new colour.
            backgroundDrawable.color = ColorParseUtils.parseColor(color)
            backgroundImage.setImageDrawable(backgroundDrawable)
            imageLoader.load(cover).into(coverImage)
            titleText.text = title
            // If either list is null or empty, the description is cleared.
            if (!difficulties.isNullOrEmpty() && !subGoals.isNullOrEmpty()) {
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
                    // A customized or free plan takes the plain tag, and any other plan takes the
                    // member tag.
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
            // Types other than 1 and 2 produce no callback, even though bind gives them the
            // intensive tag.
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
