/*
 * Drives a fixed three-tab bottom bar found by id in the activity. The layout, icon and text id
 * arrays and tabKeys are parallel by index. titles needs at least three entries. A click on a tab
 * updates the selected state, notifies the listener and sends tracking events. selectTab goes
 * through that same click path.
 */
package app.tabs2

import appsdk.Tracker
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.base.android.BaseActivity
import com.solvilix.base.http.SolvilixUserAgent
import com.solvilix.speak.R

class TabBar(private val activity: BaseActivity, private val titles: Array<String>) {

    interface OnTabSelectedListener {
        fun onTabSelected(position: Int)
    }

    private val tabLayoutIds = intArrayOf(
        R.id.ll_home,
        R.id.ll_plan,
        R.id.ll_mine
    )
    private val tabIconIds = intArrayOf(
        R.id.iv_home,
        R.id.iv_plan,
        R.id.iv_mine
    )
    private val tabTextIds = intArrayOf(
        R.id.tv_home,
        R.id.tv_plan,
        R.id.tv_mine
    )

    /**
     * Starts at -1 so the first updateSelection(0) is not skipped as a repeat.
     */
    private var selectedIndex = -1
    private var listener: OnTabSelectedListener? = null

    private val tabLayouts = mutableListOf<LinearLayout>()
    private val tabIcons = mutableListOf<ImageView>()
    private val tabTexts = mutableListOf<TextView>()

    /**
     * Tracking keys; their order matches the layout ids.
     */
    private val tabKeys = arrayOf("home", "study", "mine")

    init {
        initTabs()
    }

    private fun initTabs() {
        for (i in tabLayoutIds.indices) {
            tabLayouts.add(activity.findViewById(tabLayoutIds[i])!!)
            tabIcons.add(activity.findViewById(tabIconIds[i])!!)
            tabTexts.add(activity.findViewById(tabTextIds[i])!!)
        }

        // Throws if titles has fewer than three entries.
        tabTexts.forEachIndexed { index, textView -> textView.text = titles[index] }

        bindClickListeners()

        // Tab 0 is selected at start without calling the listener or the tracker.
        updateSelection(0)
    }

    private fun bindClickListeners() {
        tabLayouts.forEachIndexed { index, layout ->
            layout.setOnClickListener {
                updateSelection(index)
                // Fires even when the tab was already selected, because updateSelection returns
                // early but this line still runs.
                listener?.onTabSelected(index)
                Tracker.trackTabClick(tabKeys[index], SolvilixUserAgent.get())
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
    }

    private fun setTabSelected(index: Int, selected: Boolean) {
        if (index < 0 || index >= tabLayoutIds.size) return

        tabIcons[index].isSelected = selected
        tabTexts[index].isSelected = selected
    }

    fun selectTab(index: Int) {
        // performClick runs the full click path, including listener and tracking; an index outside
        // 0..2 throws.
        tabLayouts[index].performClick()
    }

    fun updateSelection(index: Int) {
        if (index < 0 || index >= tabLayoutIds.size) return
        // Reselecting the current tab leaves the icon and text states unchanged.
        if (selectedIndex == index) return

        // Every tab is set, so only the given index stays selected.
        tabLayouts.forEachIndexed { i, _ ->
            setTabSelected(i, i == index)
        }
        selectedIndex = index
    }

    fun setOnTabSelectedListener(listener: OnTabSelectedListener) {
        this.listener = listener
    }

    companion object {

    }
}
