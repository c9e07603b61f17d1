/*
 * Binds a list of ints to cells inflated from item_lesson_time_close, turning each value into a
 * label through string resources. The selected cell is tracked only as a position the caller sets.
 * A click changes nothing here: it only reports the cell's current adapter position to the single
 * listener. Any change of mark must come back through setSelectedPosition.
 */
package app.speak.lesson

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solvilix.speak.R

/**
 * The timing-off choices as a grid: each item is minutes, -1 for off, -2 for a custom time; the
 * selected position is marked and a click hands its position to the listener.
 */
class TimeCloseAdapter(private val context: Context) : RecyclerView.Adapter<TimeCloseAdapter.Holder>() {

    /**
     * Readable so a reported click position can be mapped back to its value; only setDataList
     * replaces it.
     */
    var dataList: List<Int> = emptyList()
        private set
    /**
     * Starts at 0, so the first cell shows as selected until the caller sets another. A value
     * outside the list marks no cell.
     */
    private var selectedPosition = 0
    private var listener: ((Int) -> Unit)? = null

    fun setDataList(list: List<Int>) {
        dataList = list
        notifyDataSetChanged()
    }

    /**
     * Redraws every cell, because both the old and the new selected cell must change.
     */
    fun setSelectedPosition(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        this.listener = listener
    }

    override fun getItemCount(): Int = dataList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_lesson_time_close, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val minutes = dataList[position]
        // Every value other than -1 and -2 goes through the minutes format, including 0 and other
        // negatives. For example, 15 gives the extensive_time_close_minutes text with 15 filled
        // in.
        holder.content.text = when (minutes) {
            -1 -> context.getString(R.string.extensive_time_close_off)
            -2 -> context.getString(R.string.extensive_time_close_custom)
            else -> context.getString(R.string.extensive_time_close_minutes, minutes)
        }
        holder.content.isSelected = position == selectedPosition
        // The position is read when the click happens, not captured at bind, so a moved cell
        // reports its current place. It can be RecyclerView.NO_POSITION if the cell is clicked
        // while being removed.
        holder.itemView.setOnClickListener { listener?.invoke(holder.bindingAdapterPosition) }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! makes a layout without a content TextView fail when the holder is created, not
         * later on bind.
         */
        val content: TextView = view.findViewById<TextView>(R.id.content)!!
    }
}
