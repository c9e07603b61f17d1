/*
 * Binds one word row in the review list: the word, a speaker icon and a definition that is either
 * shown or covered by a shade. Click handlers are attached once per holder in init and read the
 * holder's current adapter position at click time, so they stay correct after rows move. bind only
 * refreshes the text and visibility. Callbacks come from the builder set by setListenerBuilder.
 */
package app.review4

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.resid.LayoutIds
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.biz.base.ktx.setGone
import com.solvilix.biz.base.ktx.setRobotoMedium
import com.solvilix.biz.base.ktx.setVisible
import com.solvilix.biz.base.ktx.setVisibleIf
import com.solvilix.biz.tp.words.cet.review.components.model.ReviewWordItem
import kotlinx.android.synthetic.main.biz_tp_words_layout_review_word_item.view.*
import me.drakeet.multitype.ItemViewBinder

class ReviewWordItemAdapter : ItemViewBinder<ReviewWordItem, ReviewWordItemAdapter.WordItemViewHolder>() {

    /**
     * Null until setListenerBuilder runs; clicks before that are only tracked.
     */
    private var listeners:ItemListenerBuilder? = null

    override fun onBindViewHolder(
        holder: WordItemViewHolder,
        item: ReviewWordItem
    ) {
        holder.bind(item)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): WordItemViewHolder {
        val view =
            inflater.inflate(LayoutIds.biz_tp_words_layout_review_word_item, parent, false)
        return WordItemViewHolder(view)
    }

    fun setListenerBuilder(listenerBuilder: ItemListenerBuilder.() -> Unit) {
        val builder = ItemListenerBuilder()
        builder.listenerBuilder()
        this.listeners = builder
    }

    inner class ItemListenerBuilder {
        /**
         * The setters are private, so these lambdas can only be set through the setOn...Listener
         * methods inside the builder block.
         */
        var audioClick:((audioView: ImageView, position: Int)->Unit)? = null
            private set
        var definitionClick:((position: Int)->Unit)? = null
            private set

        fun setOnDefinitionClickListener(action: (position: Int) -> Unit) {
            definitionClick = action
        }

        fun setOnAudioClickListener(action: (audioView: ImageView, position: Int) -> Unit) {
            audioClick = action
        }
    }

    inner class WordItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.word_item_tv_content.setRobotoMedium()

            itemView.word_item_iv_audio.setOnClickListener {
                // adapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed or layout is pending; receivers get it as it is.
                listeners?.audioClick?.invoke(itemView.word_item_iv_audio, this.adapterPosition)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
            itemView.word_item_layout_definition.setOnClickListener {
                listeners?.definitionClick?.invoke(this.adapterPosition)
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }

        private fun bindDefinition(item: ReviewWordItem) {
            itemView.word_item_tv_definition.text = item.cnDefinition
            // Exactly one of the shade and the definition text is visible. A visible definition
            // hides the shade; otherwise the shade shows and the text is gone.
            if (item.isDefinitionVisible) {
                itemView.word_item_view_shade.setGone()
                itemView.word_item_tv_definition.setVisible()
            } else {
                itemView.word_item_view_shade.setVisible()
                itemView.word_item_tv_definition.setGone()
            }
        }

        fun bind(item: ReviewWordItem) {
            itemView.word_item_tv_content.text = item.word
            /* 有音频才显示音标图标 */
            val isVisible =
                item.audioData.audioName.isNotBlank() && item.audioData.audioUrls.isNotEmpty()
            itemView.word_item_iv_audio.setVisibleIf(isVisible)
            bindDefinition(item)
        }
    }
}
