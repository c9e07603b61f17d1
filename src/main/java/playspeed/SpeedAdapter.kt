/*
 * Shows a list of playback speeds in a RecyclerView, with each row labelled with its speed and
 * coloured to mark the selected one. setSpeeds replaces the whole list and setSelectedIndex moves
 * the highlight, and both redraw every row. A tap goes through the holder's click handler to the
 * registered listener with the row's position and speed. The adapter never changes selectedIndex
 * on a tap, so the caller must call setSelectedIndex to move the highlight.
 */
package playspeed

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resid.LayoutIds
import app.resid.ViewIds
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.solvilix.tp.base.ktx.inflateView

class SpeedAdapter : RecyclerView.Adapter<SpeedAdapter.SpeedViewHolder>() {

    private var listener: SpeedSelectListener? = null

    private val speeds: MutableList<Float> = mutableListOf()

    /**
     * Starts at 2, so the third row is highlighted until setSelectedIndex is called; an index
     * outside the list highlights no row.
     */
    private var selectedIndex = 2

    inner class SpeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener { onItemClicked(it) }
        }

        fun bindSpeed(speed: Float, isSelected: Boolean) {
            with(itemView.findViewById<TextView>(ViewIds.tv_speed)!!) {
                // The Float prints as Kotlin formats it, so 1.5f shows "1.5X" and 1.0f shows
                // "1.0X".
                text = "${speed}X"
                if (isSelected) {
                    setTextColor(Color.parseColor("#00AEB3"))
                } else {
                    setTextColor(Color.parseColor("#E5F8FAFB"))
                }
            }
        }

        @SensorsDataInstrumented
        private fun onItemClicked(itemView: View) {
            // adapterPosition is NO_POSITION while the row is being rebound after a data change,
            // so such taps are dropped; the click is still tracked below.
            val position = adapterPosition
            if (position != RecyclerView.NO_POSITION) {
                listener?.onSpeedSelected(position, speeds[position])
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(itemView)
        }
    }

    override fun getItemCount(): Int = speeds.size

    override fun onBindViewHolder(holder: SpeedViewHolder, position: Int) {
        holder.bindSpeed(speeds[position], position == selectedIndex)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedViewHolder =
        SpeedViewHolder(parent.inflateView(LayoutIds.tp_layout_video_speed_item))

    fun setSpeeds(messageList: List<Float>) {
        speeds.clear()
        speeds.addAll(messageList)
        notifyDataSetChanged()
    }

    fun setListener(listener: SpeedSelectListener) {
        this.listener = listener
    }

    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }

    interface SpeedSelectListener {
        fun onSpeedSelected(position: Int, selectedSpeed: Float)
    }
}
