/*
 * Adapts the daily-amount options into text rows. Each option holds a number per day and a count
 * of days that were worked out before the option reached the adapter; this adapter only formats
 * them.
 */
package courseui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.solvilix.speak.R
import adapter.AdapterEvents

/**
 * Rows of the daily-amount picker: each option is a number of items a day and the days the plan
 * then takes.
 */
class StudyPlanPickerAdapter(context: Context) :
    AdapterEvents<StudyPlanPickerAdapter.ItemHolder, AdapterEvents.AdapterListener, StudyPlanPickerAdapter.DailyAmountOption>(context) {

    /**
     * Both values are taken as they are given; nothing here derives days from the daily amount.
     */
    class DailyAmountOption(val dailyAmount: Int, val days: Int)

    override fun createViewHolder(inflater: LayoutInflater?, parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(inflater!!.inflate(R.layout.item_study_plan_picker, parent, false))
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        holder.bindOption(getItem(position))
    }

    inner class ItemHolder(itemView: View) :
        AdapterEvents.BaseViewHolder<AdapterEvents.AdapterListener>(itemView) {

        private val text: TextView = itemView.findViewById(R.id.text)!!

        fun bindOption(option: DailyAmountOption) {
            // For example, dailyAmount 2 and days 15 give "每天 2 课 · 共 15 天".
            text.text = "每天 ${option.dailyAmount} 课 · 共 ${option.days} 天"
        }
    }
}
