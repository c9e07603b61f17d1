/*
 * Shows a group of learning-history entries as one horizontal strip inside an outer list row. Each
 * bind re-attaches the holder's single LearnHistoryAdapter and a new horizontal
 * LinearLayoutManager, then passes the group's entries to it. A null group keeps the adapter's
 * current entries.
 */
package courseui

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.speak.databinding.ItemLearnHistoryBinding
import adapter.AdapterEvents
import adapter.DelegateManager
import adapter.ListItem

class LearnHistoryHolder(private val binding: ItemLearnHistoryBinding) :
    DelegateManager<LearnHistoryHolder.HistoryGroup, CourseListAdapter.CourseListListener>(binding.root),
    View.OnClickListener {

    private val adapter: LearnHistoryAdapter = LearnHistoryAdapter(context)

    override fun bind(data: HistoryGroup?) {
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL, false)
        data?.let { adapter.setItems(it.learnHistories) }
    }

    /**
     * Only reports the click to analytics.
     */
    override fun onClick(v: View?) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    class HistoryGroup(
        val learnHistories: List<LearnHistoryAdapter.History>
    ) : ListItem(10)
}
