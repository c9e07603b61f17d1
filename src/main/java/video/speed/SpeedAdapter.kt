/*
 * Shows playback speeds as a list and highlights the row at selectedIndex. A row click reports its
 * position and speed to the listener but does not move the highlight, which changes only through
 * updateSelectedIndex.
 */
package video.speed

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.resid.LayoutIds as LayoutRes
import app.resid.ViewIds
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.biz.base.ktx.inflateView

class SpeedAdapter : RecyclerView.Adapter<SpeedAdapter.SpeedViewHolder>() {

    private val speeds = mutableListOf<Float>()

    /**
     * Starts at 2 before any update, and an index outside the list highlights no row.
     */
    private var selectedIndex: Int = 2

    private var listener: OnSpeedSelectedListener? = null

    interface OnSpeedSelectedListener {
        fun onSpeedSelected(position: Int, speed: Float)
    }

    inner class SpeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            itemView.setOnClickListener {
                val position = adapterPosition
                // The position is NO_POSITION while the adapter is updating, so such clicks are
                // not reported to the listener, though they are still tracked.
                if (position != RecyclerView.NO_POSITION) {
                    listener?.onSpeedSelected(position, speeds[position])
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(it);
            }
        }

        fun bind(speed: Float, selected: Boolean) {
            // Throws if the item layout has no tv_speed view.
            val tvSpeed = itemView.findViewById<TextView>(ViewIds.tv_speed)!!
            // A speed of 1.5 is shown as 1.5X.
            tvSpeed.text = "${speed}X"
            if (selected) {
                tvSpeed.setTextColor(Color.parseColor("#00AEB3"))
            } else {
                tvSpeed.setTextColor(Color.parseColor("#E5F8FAFB"))
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedViewHolder {
        return SpeedViewHolder(
            parent.inflateView(LayoutRes.biz_tp_base_layout_video_speed_item)
        )
    }

    override fun onBindViewHolder(holder: SpeedViewHolder, position: Int) {
        holder.bind(speeds[position], position == selectedIndex)
    }

    override fun getItemCount(): Int {
        return speeds.size
    }

    /**
     * Replaces the whole list and rebinds every row, keeping the selected index unchanged.
     */
    fun updateSpeeds(messageList: List<Float>) {
        speeds.clear()
        speeds.addAll(messageList)
        notifyDataSetChanged()
    }

    fun setOnSpeedSelectedListener(listener: OnSpeedSelectedListener) {
        this.listener = listener
    }

    /**
     * Rebinds all rows so the old and new selections both redraw.
     */
    fun updateSelectedIndex(index: Int) {
        selectedIndex = index
        notifyDataSetChanged()
    }
}
