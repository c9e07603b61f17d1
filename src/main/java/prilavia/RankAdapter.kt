/*
 * Binds RankInfo items to rows inflated from item_sentence_rank, on top of the AdapterEvents base
 * adapter. onBindViewHolder fetches the item at a position and passes it, together with that
 * position, to RankViewHolder.bind. bind sets the rank label, the top-three tag colour, the
 * avatar, the nickname, the counts and the self-row layout. showTotalRank is fixed for each
 * adapter. It decides whether an unranked row shows a label and whether the self row shows totals
 * or a buy-VIP button. RankListener.onItemClick is raised only from that button.
 */
package prilavia

import adapter.AdapterEvents
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.solvilix.speak.R
import com.solvilix.speak.common.model.UserRank
import com.solvilix.speak.misc.image.ImageLoader

/**
 * 排行榜列表适配器
 */
class RankAdapter(context: Context, private val showTotalRank: Boolean) :
    AdapterEvents<RankAdapter.RankViewHolder, RankAdapter.RankListener, RankAdapter.RankInfo>(context) {

    companion object

    /**
     * The host implements this to react when the buy-VIP button on the self row is tapped.
     */
    interface RankListener : AdapterEvents.AdapterListener {
        fun onItemClick()
    }

    /**
     * A single loader shared by every row of this adapter.
     */
    private val imageLoader = ImageLoader(context)

    inner class RankViewHolder(itemView: View) : AdapterEvents.BaseViewHolder<RankListener>(itemView) {
        // Each view is looked up once per holder and reused across binds. The casts throw if the
        // layout uses other view types for these ids.
        private val containerRank: FrameLayout = findView(R.id.container_rank) as FrameLayout
        private val positionText: TextView = findView(R.id.position) as TextView
        private val specialPosText: TextView = findView(R.id.special_pos) as TextView
        private val avatar: ImageView = findView(R.id.avatar) as ImageView
        private val nickname: TextView = findView(R.id.nickname) as TextView
        private val dataText: TextView = findView(R.id.data) as TextView
        private val countText: TextView = findView(R.id.count) as TextView
        private val totalContainer: LinearLayout = findView(R.id.container_total) as LinearLayout
        private val buyVipButton: TextView = findView(R.id.buy_vip) as TextView
        private val line: View = findView(R.id.line)

        // Each branch below sets every visibility, colour and background. Recycled holders keep
        // whatever the previous item left, so a missed branch would show stale state.
        fun bind(index: Int, rankInfo: RankInfo) {
            val rank = rankInfo.rankInfo

            // rankPos 0 means unranked. With showTotalRank, a fixed "no rank" string is shown.
            // Otherwise the slot stays blank but keeps its space (INVISIBLE).
            if (rankInfo.rankPos == 0) {
                if (showTotalRank) {
                    specialPosText.setText(R.string.sentence_rank_item_no_rank_pos)
                    specialPosText.visibility = View.VISIBLE
                } else {
                    specialPosText.visibility = View.INVISIBLE
                }
                positionText.visibility = View.INVISIBLE
            } else if (rankInfo.rankPos < 100) {
                specialPosText.visibility = View.INVISIBLE
                positionText.visibility = View.VISIBLE
                positionText.text =
                    context.getString(
                        R.string.num_placeholder,
                        rankInfo.rankPos
                    )
            } else {
                specialPosText.visibility = View.VISIBLE
                positionText.visibility = View.INVISIBLE
                specialPosText.text =
                    context.getString(
                        R.string.num_placeholder,
                        rankInfo.rankPos
                    )
            }

            // Colouring depends on the list index, not on rankPos. Rows 0, 1 and 2 get red, orange
            // and yellow tags with white text, whatever rank those items hold.
            when (index) {
                0 -> {
                    positionText.setTextColor(Color.WHITE)
                    containerRank.setBackgroundResource(R.drawable.icon_sentence_rank_tag_red)
                }
                1 -> {
                    positionText.setTextColor(Color.WHITE)
                    containerRank.setBackgroundResource(R.drawable.icon_sentence_rank_tag_orange)
                }
                2 -> {
                    positionText.setTextColor(Color.WHITE)
                    containerRank.setBackgroundResource(R.drawable.icon_sentence_rank_tag_yellow)
                }
                else -> {
                    positionText.setTextColor(ContextCompat.getColor(context, R.color.color_6e717a))
                    // Clears a tag background left behind when this holder last showed a top-three
                    // row.
                    containerRank.setBackgroundColor(Color.TRANSPARENT)
                }
            }

            // TextUtils.isEmpty treats both null and "" as empty, so either one falls back to the
            // default avatar drawable.
            if (!TextUtils.isEmpty(rank.avatarUrl)) {
                imageLoader.load(rank.avatarUrl).into(avatar)
            } else {
                imageLoader.loadResource(R.drawable.icon_user_default_avatar).into(avatar)
            }
            nickname.text = rank.nickname
            // The statistic string receives the listen count first, then the speak count.
            dataText.text =
                context.getString(
                    R.string.sentence_rank_item_statistic,
                    rank.listenSentenceCount,
                    rank.speakSentenceCount
                )
            countText.text = context.getString(R.string.num_placeholder, rank.totalSentenceCount)

            // The self row gets a highlighted background and no divider. Without showTotalRank,
            // its totals and statistics become GONE (freeing their space) and the buy-VIP button
            // takes their place.
            if (rankInfo.self) {
                if (showTotalRank) {
                    totalContainer.visibility = View.VISIBLE
                    buyVipButton.visibility = View.GONE
                    dataText.visibility = View.VISIBLE
                } else {
                    totalContainer.visibility = View.GONE
                    buyVipButton.visibility = View.VISIBLE
                    dataText.visibility = View.GONE
                }
                itemView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_faf4eb))
                line.visibility = View.INVISIBLE
            } else {
                totalContainer.visibility = View.VISIBLE
                buyVipButton.visibility = View.GONE
                dataText.visibility = View.VISIBLE
                itemView.setBackgroundColor(Color.WHITE)
                line.visibility = View.VISIBLE
            }

            // The listener is attached on every bind, but the button is visible only on a self row
            // when showTotalRank is false.
            buyVipButton.setOnClickListener(this::handleClick)
        }

        private fun handleClick(view: View) {
            // listener is nullable, so a tap with no listener set does nothing.
            listener?.onItemClick()
        }
    }

    override fun onBindViewHolder(holder: RankViewHolder, position: Int) {
        // If the item at this position is null, bind is skipped and the holder keeps its previous
        // contents.
        getItem(position)?.let {
            holder.bind(position, it)
        }
    }

    override fun createViewHolder(inflater: LayoutInflater?, viewGroup: ViewGroup, viewType: Int): RankViewHolder {
        // The `!!` throws if the inflater is null. With attachToRoot false, viewGroup only
        // supplies layout params and the row is not added to it here.
        val view = inflater!!.inflate(R.layout.item_sentence_rank, viewGroup, false)
        return RankViewHolder(view)
    }

    /**
     * 排行榜数据
     *
     * @param rankInfo 排行榜具体某一项
     * @param rankPos 当前排行榜排名，个人排行榜为 0 表示未上榜
     * @param self 是否个人排行榜
     */
    data class RankInfo(val rankInfo: UserRank, val rankPos: Int, val self: Boolean)

}
