/*
 * Binds the headline row of a review word list for a MultiType adapter: a title, a description and
 * a toggle for hiding definitions. Fonts and the toggle listener are set once per view holder,
 * while binding only syncs the toggle's checked state from the item. Toggle changes go to the
 * onToggle lambda registered through setListenerBuilder, if there is one.
 */
package app.review4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resid.LayoutIds
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.biz.base.ktx.loadTypeface
import com.solvilix.biz.base.ktx.setNotoSansMedium
import com.solvilix.biz.base.ktx.setNotoSansRegular
import com.solvilix.biz.tp.words.cet.review.components.model.ReviewWordHead
import kotlinx.android.synthetic.main.biz_tp_words_layout_review_word_headline.view.*
import me.drakeet.multitype.ItemViewBinder

class ReviewWordHeadAdapter : ItemViewBinder<ReviewWordHead, ReviewWordHeadAdapter.WordHeadViewHolder>() {

    /**
     * Stays null until setListenerBuilder runs; toggles before that are only tracked.
     */
    private var toggleListeners:ToggleListenerBuilder? = null

    override fun onBindViewHolder(
        holder: WordHeadViewHolder,
        item: ReviewWordHead
    ) {
        holder.bindItem(item)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): WordHeadViewHolder {
        val view =
            inflater.inflate(LayoutIds.biz_tp_words_layout_review_word_headline, parent, false)
        return WordHeadViewHolder(view)
    }

    inner class WordHeadViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.word_head_tv_title.setNotoSansMedium()
            itemView.word_head_tv_des.setNotoSansRegular()
            itemView.word_head_toggle_paraphrase
                .setTypeface(
                    itemView.context
                        .loadTypeface("NotoSansHans-Medium.otf"))
            itemView.word_head_toggle_paraphrase.includeFontPadding = false
            // This listener also fires when bindItem changes isChecked in code, so onToggle can
            // run during binding and not only on user taps.
            itemView.word_head_toggle_paraphrase.setOnCheckedChangeListener { btn, isChecked ->
                toggleListeners?.onToggle?.invoke(isChecked)
                SensorsDataAutoTrackHelper.trackViewOnClick(btn)
            }
        }

        fun bindItem(item: ReviewWordHead) {
            itemView.word_head_toggle_paraphrase.isChecked = item.isHiddenDefinition
        }
    }

    /**
     * Runs the block on a fresh builder and replaces any earlier one, so a lambda not set in the
     * latest block is cleared.
     */
    fun setListenerBuilder(listenerBuilder: ToggleListenerBuilder.() -> Unit) {
        val builder = ToggleListenerBuilder()
        builder.listenerBuilder()
        this.toggleListeners = builder
    }

    inner class ToggleListenerBuilder{
        var onToggle:((isChecked:Boolean)->Unit)? = null
            private set

        fun setOnToggleListener(action: (isChecked: Boolean) -> Unit) {
            onToggle = action
        }
    }
}
