/*
 * Builds the members-only home screen: a collapsing header with the user summary, a plan list
 * inside the app bar, and below it a horizontal category tab strip kept in step with a vertical
 * member list. bindData fills the header, then the plan list, then the tabs and member list from
 * one HomeState. The memberOrders list decides where each plan module goes: modules before the
 * album marker go to the plan list and modules after it go below the category items. Scroll
 * callbacks on the app bar and member list switch pull-to-refresh on or off, keep the selected tab
 * in step, change the tab strip's scroll flags and report rows through onItemClicked.
 */
package com.solvilix.speak.home.main.membership.view

import android.app.Activity
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.home.HomeModel
import app.listen.tracking.ListenTracker
import com.google.android.material.appbar.AppBarLayout
import com.solvilix.biz.common.mvp3.SBMvpView
import com.solvilix.speak.R
import com.solvilix.speak.common.model.HomeMemberModuleType
import com.solvilix.speak.common.model.ListenConfig
import com.solvilix.speak.common.model.MemberAlbum
import com.solvilix.speak.common.model.MemberAlbumPages
import com.solvilix.speak.common.model.StudyPlan
import com.solvilix.speak.common.web.NativeUrlRouter
import com.solvilix.speak.home.main.membership.view.activity.MembershipOnlyActivity
import com.solvilix.speak.home.main.membership.view.adapter.CategoryTabAdapter
import com.solvilix.speak.home.main.membership.view.adapter.CategoryTabData
import com.solvilix.speak.home.main.membership.view.adapter.CategoryViewHolder
import com.solvilix.speak.home.main.membership.view.adapter.FooterViewHolder
import com.solvilix.speak.home.main.membership.view.adapter.GrammyPlanHolder
import com.solvilix.speak.home.main.membership.view.adapter.MembershipAdapter
import com.solvilix.speak.home.main.membership.view.adapter.MembershipPlanHolder
import com.solvilix.speak.home.main.membership.view.adapter.PlanAdapter
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity
import com.solvilix.speak.misc.listener.AppBarStateChangeListener
import com.solvilix.speak.misc.listener.AppBarStateChangeListener.State
import speak.ListenConfigHolder
import adapter.AdapterEvents
import adapter.ListItem

class MembershipViewImpl(activity: Activity) : SBMvpView<MembershipPresenter>(activity),
    MembershipView {

    private val rootView: View
    private val refreshLayout: SwipeRefreshLayout
    private val titleBar: MembershipViewHolder
    private val titleContainer: View
    private val planList: RecyclerView
    private val planAdapter: PlanAdapter

    private val appBarLayout: AppBarLayout

    private val tabList: RecyclerView
    private val tabAdapter: CategoryTabAdapter
    private val memberList: RecyclerView
    private val memberAdapter: MembershipAdapter
    private val memberLayoutManager: LinearLayoutManager
    private val smoothScroller: StartSnapScroller

    /**
     * Set from the app bar height after each bindData draw pass.
     */
    private var titleHeight = 0

    //当前appbar的状态
    private var appBarState = State.EXPANDED

    /**
     * Value returned by titleBar.bind; starts true, so setVisible before the first updateData
     * passes false to setRefreshing.
     */
    private var sectionsHidden = true

    /**
     * True while a tab-driven smooth scroll runs, so onScrolled skips the tab sync and scroll-flag
     * updates.
     */
    private var isTabClicking = false
    /**
     * tabs and courses are filled in the same order as the category items at the head of items, so
     * a tab index equals a member list position.
     */
    private val tabs: ArrayList<CategoryTabData> = ArrayList()
    private val courses: ArrayList<MemberAlbumPages.CourseDetail> = ArrayList()
    private val items: MutableList<ListItem> = mutableListOf()


    init {
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_home_extensive_membership, null)

        refreshLayout = rootView.findViewById(R.id.swipe_refresh)!!
        refreshLayout.setColorSchemeResources(R.color.color_2ba_green_186_green)
        // Pull-to-refresh is only forwarded; the listener decides what to reload.
        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                eventListener?.onRefresh()
            }
        })

        titleBar = MembershipViewHolder(rootView, object : MembershipViewHolder.OnUrlClickListener {
            override fun onUrlClick(url: String?) {
                openWebPage(url)
            }
        })
        titleContainer = rootView.findViewById(R.id.title_container)!!
        planList = rootView.findViewById(R.id.rv_plan)!!
        planList.layoutManager = LinearLayoutManager(this.activity)
        planAdapter = PlanAdapter(this.activity)
        // Only album, title and tab callbacks act on plan list clicks; section, more and album
        // clicks do nothing here.
        planAdapter.setListener(object : MembershipAdapter.MembershipClickListener {
            override fun onCategoryAlbumsChanged(more: String?, level: Int) {
                more?.let {
                    eventListener?.openWebPage(it, level)
                }
            }

            override fun onSectionChanged(section: Int) {

            }

            override fun onMoreClick(more: Int) {

            }

            override fun onAlbumClick(more: String?, album: MemberAlbum) {

            }

            override fun onCategoryTitleClick(link: String?) {
                openWebPage(link)
            }

            override fun onCategoryTabChanged(link: String?, tab: Int) {
                link?.let {
                    eventListener?.openUrl(it, tab)
                }
            }
        })
        planList.adapter = planAdapter

        appBarLayout = rootView.findViewById(R.id.app_bar_layout)!!
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {

            override fun onStateChanged(appBarLayout: AppBarLayout?, state: State) {
                appBarState = state
            }

            // A vertical offset of 0 means the app bar is fully expanded, the only time
            // pull-to-refresh is enabled here; during a refresh the layout stays enabled.
            override fun onOffsetChanged(verticalOffset: Int) {
                if (verticalOffset == 0) {
                    refreshLayout.isEnabled = true
                } else if (!refreshLayout.isRefreshing) {
                    refreshLayout.isEnabled = false
                }

                // Nothing is reported while any part of the title container is still on screen,
                // that is while offset + title height is above 0.
                if (verticalOffset + titleContainer.height > 0) {
                    return
                }
                // Adds up the plan row heights with margins until the rows pass the scrolled
                // offset, e.g. title 200, offset -350, rows of 100: after row 0 the sum is -50,
                // after row 1 it is 50 > 0, so i = 1.
                var i = 0
                var height = 0
                while (i < planList.childCount) {
                    val childAt = planList.getChildAt(i)
                    val layoutParams =
                        childAt.layoutParams as RecyclerView.LayoutParams
                    height += childAt.height + layoutParams.topMargin + layoutParams.bottomMargin
                    if (verticalOffset + titleContainer.height + height > 0) {
                        break
                    } else {
                        i++
                    }
                }
                // If every row was scrolled past, i equals childCount and nothing is reported; the
                // index passed is i minus itemCount, so it is negative.
                if (i < planList.childCount) {
                    eventListener?.onItemClicked(
                        planAdapter.getItem(i),
                        i - planAdapter.itemCount, planAdapter.getItemViewType(i)
                    )
                }
            }
        })

        tabList = rootView.findViewById(R.id.rv_tab)!!
        tabList.layoutManager = LinearLayoutManager(this.activity, RecyclerView.HORIZONTAL, false)
        tabList.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View,
                parent: RecyclerView, state: RecyclerView.State
            ) {
                // Each tab, the last one included, gets a right gap of margin5 and no other
                // offset.
                outRect.right = this@MembershipViewImpl.activity.resources.getDimension(R.dimen.margin5).toInt()
            }
        })
        tabAdapter = CategoryTabAdapter(this.activity)
        tabAdapter.setListener(object : AdapterEvents.AdapterListener {
            override fun onSectionChanged(section: Int) {
                // Mark the scroll as tab-driven before selecting and scrolling so onScrolled does
                // not move the selection back while the list moves.
                isTabClicking = true
                tabAdapter.setSelectedPosition(section)
                smoothScrollTo(section)
            }
        })
        tabAdapter.setTabScrollListener(object : CategoryTabAdapter.TabScrollListener {
            override fun onTabScroll(direction: Boolean, selected: Int) {
                // The tab strip is scrolled just enough to show the neighbour before the selected
                // tab when direction is true, or the one after it otherwise.
                if (direction) {
                    tabList.scrollToPosition(selected - 1)
                } else {
                    tabList.scrollToPosition(selected + 1)
                }
            }
        })
        tabList.adapter = tabAdapter

        memberList = rootView.findViewById(R.id.member_recycler_view)!!
        memberLayoutManager = LinearLayoutManager(this.activity)
        memberList.layoutManager = memberLayoutManager
        memberList.addItemDecoration(EmptyItemDecoration())
        memberAdapter = MembershipAdapter(this.activity)
        memberList.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Idle or a user drag ends the tab-driven scroll, so normal tab syncing resumes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isTabClicking = false
                }
            }

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                eventListener?.onTabSelected(dy)
                // Refresh is allowed only with the list at its top and the app bar fully expanded.
                if (Math.abs(memberList.computeVerticalScrollOffset()) == 0) {
                    refreshLayout.isEnabled = appBarState == State.EXPANDED
                } else {
                    refreshLayout.isEnabled = false
                }
                //点击tab加载时停止计算
                if (isTabClicking)
                    return
                val layoutManager = rv.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    val firstVisibleItemPosition =
                        layoutManager.findFirstVisibleItemPosition()
                    //定位tab
                    tabAdapter.setSelectedPosition(firstVisibleItemPosition)
                    //当前的item和后面的item
                    if (firstVisibleItemPosition < memberAdapter.items.size - 1) {
                        val currentItem = memberAdapter.items[firstVisibleItemPosition]
                        val nextItem = memberAdapter.items[firstVisibleItemPosition + 1]

                        val layoutParams = tabList.layoutParams
                        if (layoutParams is AppBarLayout.LayoutParams) {
                            // Last category before a plan row: the tab strip scrolls away and
                            // comes back on any upward scroll. Over plan rows it only scrolls.
                            // Between categories it stays pinned.
                            when {
                                currentItem is CategoryViewHolder.CategoryItem
                                        &&
                                        (nextItem !is CategoryViewHolder.CategoryItem && nextItem !is FooterViewHolder.FooterItem) -> {
                                    //到列表
                                    layoutParams.scrollFlags =
                                        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
                                }
                                currentItem !is CategoryViewHolder.CategoryItem && currentItem !is FooterViewHolder.FooterItem -> {
                                    //列表
                                    layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                                }
                                else -> {
                                    //固定
                                    layoutParams.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
                                }
                            }
                        }
                    }
                }
                //曝光
                if (dy > 0) //当recyclerView是List的时候判断也是从上倒下滑动的时候dy才大于0
                {
                    // Each downward scroll reports the first visible row. Once the last row is
                    // fully visible the others are also reported, e.g. first 7, last 9, count 10
                    // reports 7, 8 and 9.
                    if (rv.layoutManager != null && rv.layoutManager is LinearLayoutManager) {
                        //利用LinearLayoutManager的方法
                        val layoutManager = rv.layoutManager as LinearLayoutManager
                        val manager = layoutManager
                        //获取第一个可见view的位置
                        val firstItemPosition = manager.findFirstVisibleItemPosition()
                        //获取最后一个完全可见view的位置
                        val lastItemPosition = manager.findLastCompletelyVisibleItemPosition()
                        val data = memberAdapter.getItem(firstItemPosition)
                        val type = memberAdapter.getItemViewType(firstItemPosition)

                        eventListener?.onItemClicked(
                            memberAdapter.getItem(firstItemPosition), firstItemPosition, type
                        )

                        if (lastItemPosition == memberAdapter.getItemCount() - 1) { //最后一个完全可见的是列表末项，说明已经划到底部了。
                            (firstItemPosition + 1..lastItemPosition).forEach { p ->
                                eventListener?.onItemClicked(
                                    memberAdapter.getItem(p), p, memberAdapter
                                        .getItemViewType(p)
                                )
                            }
                        }
                    }
                }
            }
        })

        // Member list clicks go to a separate listener holding this view, so it can read tabs and
        // call openWebPage.
        memberAdapter.setListener(MembershipItemListener(activity, this))
        memberList.adapter = memberAdapter
        // Reused for every tab tap; each call to smoothScrollTo sets a new target position.
        smoothScroller = StartSnapScroller(activity)
    }

    /**
     * The card is added only when planSettings is non-null and visible; its first flag needs both
     * the listen config's recommendOption and state.visible. The config is loaded on every call.
     */
    private fun addRecommendItem(state: HomeModel.HomeState, items: MutableList<ListItem>) {
        val config: ListenConfig = ListenConfigHolder.loadConfig(activity)
        state.planSettings?.let {
            if (it.visible) {
                items.add(
                    MembershipPlanHolder.StudyPlanCard(
                        config.recommendOption && state.visible,
                        state.planSettings, state.mainGoals, state.studyPlans, 0
                    )
                )
            }
        }
    }

    /**
     * Added only when secondaryPlanSettings is non-null and visible.
     */
    private fun addGrammyItem(state: HomeModel.HomeState, items: MutableList<ListItem>) {
        state.secondaryPlanSettings?.let {
            if (it.visible) {
                items.add(
                    GrammyPlanHolder.StudyPlanItem(
                        state.secondaryPlanSettings, state.planLevels, state.secondaryStudyPlans, 0
                    )
                )
            }
        }
    }

    private fun openWebPage(url: String?) {
        NativeUrlRouter.route(activity, url)
    }

    /**
     * With no courseDetails the method returns before clearing anything, so the old tabs and
     * member list stay shown.
     */
    private fun bindTabs(state: HomeModel.HomeState) {
        val details = state.courseDetails ?: return
        tabs.clear()
        courses.clear()
        items.clear()
        var album = false
        // One tab, one course entry and one category item per detail, in the same order, so tab
        // and list positions line up.
        details.forEach {
            val data = CategoryTabData()
            data.title = it.title
            data.id = it.id
            tabs.add(data)
            courses.add(it)

            val item = CategoryViewHolder.CategoryItem()
            item.setCourseDetail(it)
            items.add(item)
        }
        // Inside forEach, return@forEach skips to the next module. Modules before the album marker
        // are left to bindPlanItems, and plan modules after it are appended below the categories.
        if (state.memberOrders != null) {
            state.memberOrders?.forEach {
                if (it.type == HomeMemberModuleType.HOMEMEMBER_ALBUM.type) {
                    album = true
                    return@forEach
                }
                if (!album) {
                    return@forEach
                }
                when (it.type) {
                    HomeMemberModuleType.HOMEMEMBER_ALBUM_STUDY_PLAN.type -> {
                        addRecommendItem(state, items)
                    }
                    HomeMemberModuleType.HOMEMEMBER_GRAMMY_STUDY_PLAN.type -> {
                        addGrammyItem(state, items)
                    }
                }
            }
        }
        // The footer is always the last item, even with no categories.
        items.add(FooterViewHolder.FooterItem())
        tabAdapter.setData(tabs)
        memberAdapter.setItems(items)
    }

    /**
     * Takes the plan modules up to the first album marker in memberOrders order, e.g. [study plan,
     * album, grammy] puts only the study plan card here. With no order list both cards are tried.
     */
    private fun bindPlanItems(state: HomeModel.HomeState) {
        val items = ArrayList<ListItem>()

        if (state.memberOrders != null) {
            for (orderModule in state.memberOrders!!) {
                when (orderModule.type) {
                    HomeMemberModuleType.HOMEMEMBER_ALBUM_STUDY_PLAN.type -> {
                        addRecommendItem(state, items)
                    }
                    HomeMemberModuleType.HOMEMEMBER_GRAMMY_STUDY_PLAN.type -> {
                        addGrammyItem(state, items)
                    }
                    HomeMemberModuleType.HOMEMEMBER_ALBUM.type -> {
                        break
                    }
                }
            }
        } else {
            addRecommendItem(state, items)
            addGrammyItem(state, items)
        }

        planAdapter.setItems(items)
    }

    /**
     * Snaps the target row to the top of the member list, see StartSnapScroller.
     */
    private fun smoothScrollTo(position: Int) {
        smoothScroller.targetPosition = position
        memberLayoutManager.startSmoothScroll(smoothScroller)
    }

    fun setTitleHeight(height: Int) {
        titleHeight = height
    }

    /**
     * In the plan list only the first item is checked for a study plan card. In the member list
     * the last such card is found from the end, and a payload is passed so the row can rebind
     * without a full refresh.
     */
    override fun showLevelPlans(data: List<StudyPlan>?, level: Int) {
        with(planAdapter) {
            val items = items
            if (items != null && !items.isEmpty()) {
                val item = items.first()
                if (item is MembershipPlanHolder.StudyPlanCard) {
                    item.updatePlans(data, level)
                    notifyDataSetChanged()
                }
            }
        }

        with(memberAdapter) {
            val items = items
            if (items != null && !items.isEmpty()) {
                for (i in items.indices.reversed()) {
                    val item = items[i]
                    if (item is MembershipPlanHolder.StudyPlanCard) {
                        item.updatePlans(data, level)
                        notifyItemChanged(i, "")
                        break
                    }
                }
            }
        }
    }

    /**
     * Same as showLevelPlans, but for the grammy plan item: the plan list checks only its last
     * item.
     */
    override fun showGoalPlans(data: List<StudyPlan>?, goal: Int) {
        with(planAdapter) {
            val items = items
            if (items != null && !items.isEmpty()) {
                val item = items.last()
                if (item is GrammyPlanHolder.StudyPlanItem) {
                    item.updatePlans(data, goal)
                    notifyDataSetChanged()
                }
            }
        }

        with(memberAdapter) {
            val items = items
            if (items != null && !items.isEmpty()) {
                for (i in items.indices.reversed()) {
                    val item = items[i]
                    if (item is GrammyPlanHolder.StudyPlanItem) {
                        item.updatePlans(data, goal)
                        notifyItemChanged(i, "")
                        break
                    }
                }
            }
        }
    }

    /**
     * Fills the header, then the plan list, then the tabs and member list. The pre-draw listener
     * reads the app bar height once after layout, removes itself and returns false, which cancels
     * that single draw pass.
     */
    override fun bindData(data: HomeModel.HomeState) {
        updateData(data)
        bindPlanItems(data)
        bindTabs(data)
        appBarLayout.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                setTitleHeight(appBarLayout.height)
                appBarLayout.viewTreeObserver.removeOnPreDrawListener(this)
                return false
            }
        })
    }

    override fun getView(): View {
        return rootView
    }

    /**
     * The refreshing spinner follows the hidden flag; when the app bar is not expanded,
     * pull-to-refresh is also disabled.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        refreshLayout.isRefreshing = hidden
        if (appBarState != State.EXPANDED) {
            refreshLayout.isEnabled = false
        }
    }

    /**
     * titleBar.bind decides sectionsHidden, and the listener is told to refresh when sections are
     * shown.
     */
    override fun updateData(data: HomeModel.HomeState) {
        sectionsHidden = titleBar.bind(
            data.userProfile, data.userSummary, data.listenStatistics,
            data.advBanner, data.welroTraUpgradeHint
        )
        eventListener?.setRefreshing(!sectionsHidden)
    }

    /**
     * Showing the view repeats the refreshing state and asks the listener to retry loading; hiding
     * only sets GONE.
     */
    override fun setVisible(visible: Boolean) {
        if (visible) {
            rootView.visibility = View.VISIBLE
            eventListener?.setRefreshing(!sectionsHidden)
            eventListener?.onRetry()
        } else rootView.visibility = View.GONE
    }

    /**
     * Scroll speed is 10 / densityDpi ms per pixel, e.g. about 0.021 ms at 480 dpi, so 1000 px
     * take about 21 ms. SNAP_TO_START puts the target row at the top of the list.
     */
    class StartSnapScroller(activity: Activity) : LinearSmoothScroller(activity) {
        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
            return 10.0f / displayMetrics!!.densityDpi
        }

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    /**
     * Handles member list clicks: "more" opens the members-only screen with the current tabs, and
     * an album opens its course and then records the click under the members-only tab label.
     */
    private class MembershipItemListener(
        private val activity: Activity,
        private val impl: MembershipViewImpl
    ) : MembershipAdapter.MembershipClickListener {
        override fun onCategoryAlbumsChanged(more: String?, level: Int) {
            more?.let {
                impl.eventListener?.openWebPage(it, level)
            }
        }

        override fun onSectionChanged(section: Int) {

        }

        override fun onMoreClick(more: Int) {
            val intent = MembershipOnlyActivity.createIntent(activity, more, impl.tabs)
            activity.startActivity(intent)
        }

        override fun onAlbumClick(more: String?, album: MemberAlbum) {
            val intent = ExtensiveCourseActivity.createIntent(activity, album.courseId)
            activity.startActivity(intent)
            ListenTracker.getInstance().trackHomeCourseClick(
                album.courseId,
                album.courseTitle,
                album.memberOnly,
                more,
                activity.getString(R.string.home_tab_members_only),
                album.isOral
            )
        }

        override fun onCategoryTitleClick(link: String?) {
            impl.openWebPage(link)
        }

        override fun onCategoryTabChanged(link: String?, tab: Int) {
            link?.let {
                impl.eventListener?.openUrl(it, tab)
            }
        }
    }

    /**
     * Leaves outRect unchanged, so it adds no spacing around member rows.
     */
    class EmptyItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, view: View,
            parent: RecyclerView, state: RecyclerView.State
        ) {
        }
    }
}
