/*
 * Binds sentence rows. A PlaybackTicker holds the sentence text and a flag, and binding copies the
 * text into a plain TextView and sets its opacity from that flag.
 */
package articleprogress

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.solvilix.speak.common.model.SentenceTrain

/**
 * One sentence of the article; sentences already practised (active) are shown in full, the rest
 * dimmed.
 */
class SentenceDelegate : ItemViewBinder<SentenceDelegate.PlaybackTicker, SentenceDelegate.Holder>() {

    class PlaybackTicker {
        internal var content: String? = null
        internal var done = false

        fun setSentence(sentence: SentenceTrain) {
            content = sentence.content
        }

        fun setActive(active: Boolean) {
            // The active state is stored in done, the field that binding reads.
            done = active
        }
    }

    class Holder(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = Holder(TextView(parent.context))

    override fun onBindViewHolder(holder: Holder, item: PlaybackTicker) {
        holder.text.text = item.content
        /**
         * Active rows draw at full opacity and the rest at 0.4; a ticker that is never set active
         * stays dimmed, since done starts false.
         */
        holder.text.alpha = if (item.done) 1f else 0.4f
    }
}
