/*
 * Binds download rows in a MultiType RecyclerView list and turns each DownloadItem's state flags
 * into the row's visibility, icon, text colour and clickability. Clicks on the row, on the switch
 * icon and on the checkbox go back to the owner through three lambdas, along with the holder's
 * current adapter position. A payload bind updates only the progress bar and progress text, so
 * progress ticks don't redraw the whole row.
 */
package download

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.tp.R
import com.solvilix.tp.base.ktx.colorOf
import com.solvilix.tp.base.ktx.drawableOf
import com.solvilix.biz.base.ktx.setVisible
import com.solvilix.tp.databinding.TpLayoutItemDownloadBinding
import com.solvilix.ui.cview.HorizontalProgressView
import com.drakeet.multitype.ItemViewBinder
import model.DownloadItem

/**
 * The three callbacks are passed on unchanged to every holder created in onCreateViewHolder.
 */
class DownloadAdapter(
    private val switchToggleAction: (view: ImageView, position: Int) -> Unit,
    private val itemClickAction: (position: Int) -> Unit,
    private val cbSelectAction: (check: Boolean, position: Int) -> Unit
) : ItemViewBinder<DownloadItem, DownloadAdapter.DownloadViewHolder>() {

    /**
     * Each visual property is set from the item on every full bind. A property that is left unset
     * keeps its value from the previous item, because rows are recycled.
     */
    override fun onBindViewHolder(holder: DownloadViewHolder, item: DownloadItem) {
        holder.labelView.text = item.label
        holder.progressTextView.text = item.progressText
        holder.selectCheckBox.setVisible(item.showCheckBox)
        // Unfinished rows show a progress bar, and finished rows show the divider in its place.
        holder.progressBar.setVisible(!item.isFinished)
        holder.dividerView.setVisible(item.isFinished)

        if (!item.isFinished) {
            // Percentage is downloaded*100/total, e.g. 50 of 200 gives 25. A total of 0 or less
            // gives 0, which avoids dividing by zero.
            holder.progressBar.progress =
                if (item.total > 0) (item.downloaded * 100 / item.total).toInt() else 0
        }

        // The branches are checked in order: finished, waiting, canStart, canPause. Only the first
        // true flag applies. If none is true, the switch keeps the visibility, clickability and
        // icon from its last binding.
        if (item.isFinished) {
            holder.switchView.run {
                // A finished row sends taps to itemClickAction through the row itself, not through
                // the switch.
                isClickable = false
            }
            holder.itemView.run {
                isClickable = true
            }
            holder.switchView.setVisible(true)
            holder.progressTextView.setTextColor(
                holder.itemView.context.colorOf(R.color.color_base_text5)
            )
            holder.switchView.setImageDrawable(
                holder.itemView.context.drawableOf(R.drawable.tp_icon_download_finish)
            )
        } else if (item.isWaiting) {
            holder.switchView.run {
                isClickable = false
            }
            holder.itemView.run {
                isClickable = false
            }
            holder.switchView.setVisible(false)
            holder.progressTextView.setTextColor(
                holder.itemView.context.colorOf(R.color.color_base_text5)
            )
            // Replaces the progressText that was set earlier in this bind.
            holder.progressTextView.text = "等待下载"
        } else if (item.canStart) {
            // Start and pause rows take taps only on the switch, which calls switchToggleAction.
            holder.switchView.run {
                isClickable = true
            }
            holder.itemView.run {
                isClickable = false
            }
            holder.switchView.setVisible(true)
            holder.progressTextView.setTextColor(
                holder.itemView.context.colorOf(R.color.color_base_text5)
            )
            holder.switchView.setImageDrawable(
                holder.itemView.context.drawableOf(R.drawable.tp_icon_download_start)
            )
        } else if (item.canPause) {
            holder.switchView.run {
                isClickable = true
            }
            holder.itemView.run {
                isClickable = false
            }
            holder.switchView.setVisible(true)
            holder.progressTextView.setTextColor(
                holder.itemView.context.colorOf(R.color.color_base_text5)
            )
            holder.switchView.setImageDrawable(
                holder.itemView.context.drawableOf(R.drawable.tp_icon_download_pause)
            )
        }

        // This runs after the state branches, so a failure overrides any colour and text those
        // branches set.
        if (item.failed) {
            holder.progressTextView.setTextColor(Color.parseColor("#e23b3b"))
            holder.progressTextView.text = "下载失败"
        }

        // Setting isChecked fires the listener set in the holder when the value changes, so
        // binding can call cbSelectAction.
        if (item.showCheckBox) {
            holder.selectCheckBox.isChecked = item.checked
            holder.itemView.run {
                isClickable = false
            }
        }

        // A checked row shows the switch even when the waiting branch hid it.
        if (item.checked){
            holder.itemView.run {
                isClickable = false
            }
            holder.switchView.setVisible(true)
        }
    }

    /**
     * Only the first payload is used, and only when it is a DownloadItem. Payloads of any other
     * type leave the row unchanged. An empty list falls back to a full bind.
     */
    override fun onBindViewHolder(
        holder: DownloadViewHolder,
        item: DownloadItem,
        payloads: List<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, item)
        } else {
            payloads[0].apply {
                if (this is DownloadItem) {
                    holder.progressBar.progress =
                        if (this.total > 0) (this.downloaded * 100 / this.total).toInt() else 0
                    holder.progressTextView.text = this.progressText
                }
            }
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): DownloadViewHolder {
        return DownloadViewHolder(
            TpLayoutItemDownloadBinding.inflate(inflater, parent, false),
            switchToggleAction,
            itemClickAction,
            cbSelectAction
            )
    }

    /**
     * Exposes the binding's views for onBindViewHolder and wires each listener once, when the
     * holder is created.
     */
    class DownloadViewHolder(
        private val binding: TpLayoutItemDownloadBinding,
        switchToggleAction: (view: ImageView, position: Int) -> Unit,
        itemClickAction: (position: Int) -> Unit,
        cbSelectAction: (check: Boolean, position: Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        val labelView: TextView = binding.itemDownloadTvLabel
        val progressTextView: TextView = binding.itemDownloadTvProgress
        val selectCheckBox: CheckBox = binding.itemDownloadCbSelect
        val switchView: ImageView = binding.itemDownloadIvSwitch
        val progressBar: HorizontalProgressView = binding.itemDownloadPbProgress
        val dividerView: View = binding.itemDownloadViewDivider

        /**
         * adapterPosition is read when each event fires, so it follows moves. RecyclerView reports
         * NO_POSITION (-1) for a holder that is not bound.
         */
        init {
            itemView.setOnClickListener { view ->
                itemClickAction.invoke(adapterPosition)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

            switchView.setOnClickListener { view ->
                switchToggleAction.invoke(switchView, adapterPosition)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

            selectCheckBox.setOnCheckedChangeListener { view, isChecked ->
                cbSelectAction.invoke(isChecked, adapterPosition)
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
            }

        }
    }
}
