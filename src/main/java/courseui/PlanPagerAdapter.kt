/*
 * Supplies the two fragments of the plan screen's pager, with a TextTabAdapter deciding their
 * order. Both fragments are created once, when the adapter is built, and receive the
 * StudyPlanCallback in init. Every position lookup goes through the tab adapter's title at that
 * position, matched against each TabInfo's title. A title or fragment that matches neither page
 * throws IllegalArgumentException.
 */
package courseui

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.solvilix.speak.home.plan.fragment.AlbumFragment
import com.solvilix.speak.home.plan.fragment.StudyPlanCallback
import com.solvilix.speak.home.plan.fragment.TodayStudyPlanFragment
import com.solvilix.speak.misc.listener.AppBarStateChangeListener
import com.solvilix.ui.cview.tablayout.TextTabAdapter

class PlanPagerAdapter(
    fm: FragmentManager,
    listener: StudyPlanCallback,
    private val tabAdapter: TextTabAdapter

 ) : FragmentPagerAdapter(fm, 1) {

    // a page's fragment, its tab title and its type
    private class TabInfo<F>(val fragment: F, val title: String, val type: Int)

    /**
     * getTabType returns 1 for this page and 3 for the album page.
     */
    private val planTab: TabInfo<TodayStudyPlanFragment> =
        TabInfo(
            TodayStudyPlanFragment.newInstance(),
            "今日计划",
            1
        )
    private val albumTab: TabInfo<AlbumFragment> =
        TabInfo(AlbumFragment.create(), "专辑", 3)

    init {
        planTab.fragment.setCallback(listener)
        albumTab.fragment.setAlbumListener(listener)
    }

    /**
     * Scans only the first TAB_COUNT tabs, so a title further along is reported as unknown.
     */
    private fun indexOfTitle(title: String): Int {
        tabAdapter.apply {
            for (i in 0 until TAB_COUNT) {
                if (getItem(i).title == title) {
                    return i
                }
            }
            throw IllegalArgumentException("unknown name: $title")
        }
    }

    override fun getCount() = TAB_COUNT

    fun getFragment(position: Int): Fragment = getItem(position)

    /**
     * Maps a fragment to its page by class, then to that page's current tab index. For example, if
     * the tab adapter lists the album title first, an AlbumFragment gets position 0.
     */
    override fun getItemPosition(item: Any): Int {
        val tabInfo: TabInfo<*>? = when (item) {
            is TodayStudyPlanFragment -> planTab
            is AlbumFragment -> albumTab
            else -> null
        }
        if (tabInfo != null) {
            return indexOfTitle(tabInfo.title)
        }
        throw IllegalArgumentException("unknown object: $item")
    }

    override fun getItem(position: Int): Fragment {
        val tag = tabAdapter.getItem(position).title
        val fragment: Fragment = when (tag) {
            planTab.title -> {
                planTab.fragment
            }
            albumTab.title -> {
                albumTab.fragment
            }
            else -> throw IllegalArgumentException("unknown tag: $tag")
        }
        return fragment
    }

    fun getTabType(position: Int): Int {
        val tag = tabAdapter.getItem(position).title
        val type: Int = when (tag) {
            planTab.title -> {
                planTab.type
            }
            albumTab.title -> {
                albumTab.type
            }
            else -> throw IllegalArgumentException("unknown name: $tag")
        }
        return type
    }

    /**
     * Only the today-plan page is told about app bar state changes.
     */
    fun updateAppBarState(state: AppBarStateChangeListener.State) {
        planTab.fragment.onAppBarStateChanged(state)
    }

    companion object PagerTabs {
        private const val TAB_COUNT = 2
    }
}
