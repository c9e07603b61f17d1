/*
 * Lists replay segments built from video tags, each showing a time range and a title, and
 * highlights one selected row. setParagraphs turns tags into Paragraph rows. selectPosition moves
 * the highlight through payload-only notifyItemChanged calls, which the three-argument
 * onBindViewHolder applies without a full rebind. Row clicks report the adapter position to the
 * callback installed by setListener. setListener must run before any row is clicked, because
 * mListener is lateinit.
 */
package broadcast.replay

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.tp.base.tpfoundation.api.model.VideoTag
import com.solvilix.tp.databinding.TpLayoutBroadcastItemReplayParagraphBinding

class ReplayParagraphAdapter : RecyclerView.Adapter<ReplayParagraphAdapter.ParagraphViewHolder>() {

    private val paragraphs: ArrayList<Paragraph> = ArrayList()
    private var selectedPosition = -1
    private lateinit var mListener: ParagraphListener

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ParagraphViewHolder {
        return ParagraphViewHolder(
            TpLayoutBroadcastItemReplayParagraphBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ParagraphViewHolder, position: Int) {
        paragraphs[position].apply {
            holder.bind(interval, title)
        }
    }

    /**
     * This appends rather than replaces, and it does not notify the adapter. Each range ends where
     * the next tag starts, and the last one ends at END. For example, tags at 0 and 3725 seconds
     * give "00:00:00 - 01:02:05" and "01:02:05 - END".
     */
    fun setParagraphs(tags: List<VideoTag>) {
        tags.forEachIndexed { index, tag ->
            val start = formatTime(tag.seconds)
            val end = if (index + 1 >= tags.size) "END" else formatTime(tags[index + 1].seconds)
            paragraphs.add(
                Paragraph(
                    tag.seconds,
                    "$start - $end",
                    tag.description ?: "",
                )
            )
        }
    }

    /**
     * Hours are not capped, so 90000 seconds gives 25:00:00.
     */
    private fun formatTime(seconds: Int): String {
        return String.format(
            "%02d:%02d:%02d",
            seconds / 3600,
            (seconds % 3600) / 60,
            seconds % 60
        )
    }

    fun setListener(listenerBuilder: (ParagraphListener.() -> Unit)) {
        mListener = ParagraphListener().also(listenerBuilder)
    }

    override fun getItemCount(): Int = paragraphs.size

    override fun onBindViewHolder(holder: ParagraphViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Payloads come only from selectPosition, which always sends a Boolean, and the first
            // payload decides the colour.
            holder.setHighlighted(payloads[0] as Boolean)
        }
    }

    fun selectPosition(position: Int) {
        // The old row's highlight is cleared before the new row is highlighted. A negative
        // position only clears the selection, and selecting the current row again does nothing.
        if (position == selectedPosition) return
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition, false)
        }
        selectedPosition = position
        if (position >= 0) {
            notifyItemChanged(position, true)
        }
    }

    inner class ParagraphListener {
        var onItemClick: ((Int) -> Unit)? = null
            private set

        fun onItemClick(action: (Int) -> Unit) {
            onItemClick = action
        }
    }

    inner class ParagraphViewHolder(
        private val binding: TpLayoutBroadcastItemReplayParagraphBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                onItemClicked(it)
            }
        }

        @SensorsDataInstrumented
        private fun onItemClicked(it: View) {
            mListener.onItemClick?.invoke(adapterPosition)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        fun bind(interval: String, desc: String) {
            binding.replayParagraphItemTime.setText(interval)
            binding.replayParagraphItemName.setText(desc)
            // Full binds of recycled views re-derive the colour from selectedPosition, so stale
            // highlights do not carry over.
            setHighlighted(adapterPosition == selectedPosition)
        }

        fun setHighlighted(select: Boolean) {
            binding.replayParagraphItemName.apply {
                if (select) {
                    setTextColor(Color.parseColor("#21ba9b"))
                } else {
                    setTextColor(Color.parseColor("#666666"))
                }
            }
        }
    }

    /**
     * second holds the tag's start time in seconds, while the adapter itself only reads interval
     * and title.
     */
    data class Paragraph(
        val second: Int,
        val interval: String,
        val title: String,
    )
}
