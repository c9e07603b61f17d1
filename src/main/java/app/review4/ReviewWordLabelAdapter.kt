/*
 * Binds the footer row of the review list, which shows either a load-more control or a finished
 * button depending on the item's LabelType. The load-more control switches between a text and a
 * progress bar, and both can be hidden. Clicks reach the lambdas set through setListenerBuilder.
 */
package app.review4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.resid.LayoutIds
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.biz.base.ktx.setGone
import com.solvilix.biz.base.ktx.setInvisible
import com.solvilix.biz.base.ktx.setNotoSansMedium
import com.solvilix.biz.base.ktx.setNotoSansRegular
import com.solvilix.biz.base.ktx.setVisible
import com.solvilix.biz.tp.words.cet.review.components.model.LabelType
import com.solvilix.biz.tp.words.cet.review.components.model.ReviewWordLabel
import kotlinx.android.synthetic.main.biz_tp_words_layout_review_word_label.view.*
import me.drakeet.multitype.ItemViewBinder

class ReviewWordLabelAdapter : ItemViewBinder<ReviewWordLabel, ReviewWordLabelAdapter.LabelViewHolder>() {

    private var listeners:LabelListenerBuilder? = null

    /**
     * Holds the most recently bound item; every holder of this binder writes to this one field.
     */
    private var label:ReviewWordLabel? = null

    override fun onBindViewHolder(
        holder: LabelViewHolder,
        item: ReviewWordLabel
    ) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): LabelViewHolder {
        val view =
            inflater.inflate(LayoutIds.biz_tp_words_layout_review_word_label, parent, false)
        return LabelViewHolder(view)
    }

    inner class LabelViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.word_label_load_more_tv.setNotoSansRegular()
            itemView.word_label_btn_finished.setNotoSansMedium()
            itemView.word_label_load_more_tv.setOnClickListener {
                // The loading look comes from a newly built label, not the bound item, so the
                // item's own flags stay as they were. Without listeners, a tap changes nothing but
                // is still tracked.
                if (listeners != null) {
                    /* 先切换为加载中状态，再回调加载更多 */
                    this.updateLoadMore(ReviewWordLabel(LabelType.LABEL_LOAD_MORE, true, true))
                    listeners?.loadMoreClick?.invoke(this.adapterPosition)
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            itemView.word_label_btn_finished.setOnClickListener {
                listeners?.buttonClick?.invoke()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        /**
         * The two layouts are mutually exclusive: each show method makes one visible and sets the
         * other to gone.
         */
        private fun showButtons() {
            itemView.word_label_layout_btn.setVisible()
            itemView.word_label_layout_load_more.setGone()
        }

        private fun showLoadMore(label:ReviewWordLabel) {
            itemView.word_label_layout_btn.setGone()
            itemView.word_label_layout_load_more.setVisible()
            this.updateLoadMore(label)
        }

        /**
         * Order matters here. The loading check first picks the text or the progress bar, and
         * invisible keeps the hidden one's space. A hidden load-more then overrides both to gone.
         * For example, with isLoading true and isLoadMoreVisible false, the bar is set visible and
         * then both are set to gone.
         */
        private fun updateLoadMore(label:ReviewWordLabel) {
            if(label.isLoading) {
                itemView.word_label_load_more_tv.setInvisible()
                itemView.word_label_load_more_pb.setVisible()
            } else {
                itemView.word_label_load_more_tv.setVisible()
                itemView.word_label_load_more_pb.setInvisible()
            }
            if(!label.isLoadMoreVisible) {
                itemView.word_label_load_more_tv.setGone()
                itemView.word_label_load_more_pb.setGone()
            }
        }

        fun bind(item: ReviewWordLabel) {
            this@ReviewWordLabelAdapter.label = item
            // LABEL_LOAD_MORE and LABEL_FINISHED_BTN each show one layout. Any other type leaves
            // the view as it was, including layouts left over from a recycled row.
            when (item.type) {
                LabelType.LABEL_LOAD_MORE -> {
                    showLoadMore(item)
                }
                LabelType.LABEL_FINISHED_BTN -> {
                    showButtons()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Replaces any earlier builder; a handler not set in the latest block becomes null.
     */
    fun setListenerBuilder(listenerBuilder: LabelListenerBuilder.() -> Unit) {
        val builder = LabelListenerBuilder()
        builder.listenerBuilder()
        this.listeners = builder
    }

    inner class LabelListenerBuilder {
        var loadMoreClick:((position: Int)->Unit)? = null
            private set
        var buttonClick:(()->Unit)? = null
            private set

        fun setOnButtonClickListener(action: () -> Unit) {
            buttonClick = action
        }

        fun setOnLoadMoreClickListener(action: (position: Int) -> Unit) {
            loadMoreClick = action
        }
    }
}
