/*
 * Builds the study plan screen from one inflated layout. The screen has a collapsing app bar with
 * a playback card, a two-tab strip kept in step with a ViewPager, an edit toggle with a remove
 * bar, and week and overall summary panels. The presenter (eventListener) drives it through the
 * PlanPageView and StudyPlanCallback methods, and card clicks go back to eventListener. Edit state
 * lives in whichever pager fragment is current and implements TabStateController; applyEditMode
 * writes to that fragment and then refreshes the selected count. bindService and unbindService
 * share one serviceConnection, so each bind must be paired with one unbind on the same activity.
 */
package com.solvilix.speak.home.plan.view

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.os.IBinder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import com.google.android.material.appbar.AppBarLayout
import com.solvilix.biz.common.mvp3.SBMvpView
import com.solvilix.biz.common.utils.TypefaceCache
import com.solvilix.speak.R
import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.common.guideview.GuideView
import com.solvilix.speak.common.model.UserDailySummary
import com.solvilix.speak.common.model.UserSummary
import com.solvilix.speak.common.web.NativeUrlRouter
import com.solvilix.speak.home.main.thiz.cview.ExtensivePlayBackView
import com.solvilix.speak.home.plan.fragment.StudyPlanCallback
import com.solvilix.speak.home.plan.fragment.TabStateController
import com.solvilix.speak.home.plan.presenter.PlanEventListener
import com.solvilix.speak.learning.extensive.core.ExtensiveCore
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity
import com.solvilix.speak.misc.listener.AppBarStateChangeListener
import com.solvilix.tools.media.MediaPlayer
import com.solvilix.ui.cview.tablayout.SpacingDecoration
import com.solvilix.ui.cview.tablayout.TabLayout
import com.solvilix.ui.cview.tablayout.TabSelectionHelper
import com.solvilix.ui.cview.tablayout.TextTabAdapter
import courseui.PlanPagerAdapter
import app.prefs2.HomeGuidePrefs
import app.plan.view.PlanPageView
import qk.PlanSummaryView
import app.plan.view.WeekStudyHolder as PlanWeekSummaryView
import tracking.EventTracker

/**
 * The activity must be a FragmentActivity, because init casts it to get the support fragment
 * manager for the pager adapter; any other Activity fails that cast during construction.
 */
class PlanViewImpl(activity: Activity) :
    SBMvpView<PlanEventListener>(activity), PlanPageView, View.OnClickListener, StudyPlanCallback {
    private var mediaPlayer: MediaPlayer? = null
    private var playbackIndex = 0
    /**
     * Holds the last count reported through onPlanCountChanged, so the next report can be compared
     * with it; it starts at 0.
     */
    private var planCount = 0
    private var guideView: GuideView? = null
    /**
     * Set by the presenter through setShouldShowRemindTip and read only by checkRemindTip.
     */
    private var shouldShowRemindTip = false
    private var resumed = false
    private val rootView: View
    private val appBarLayout: AppBarLayout
    private val playbackView: ExtensivePlayBackView
    private val remindView: TextView
    private val tabLayout: TabLayout
    private val editView: TextView
    private val viewPager: ViewPager
    private val removeContainer: View
    private val countView: TextView
    private val removeView: TextView
    private val weekSummaryView: PlanWeekSummaryView
    private val summaryView: PlanSummaryView

    /**
     * Tab type codes: onPageSelected compares the results of pagerAdapter.getTabType against them,
     * and mode and lastMode store them.
     */
    companion object {
        private const val FROM_NONE = 0
        private const val FROM_PAGER = 1
        private const val FROM_TAB_LAYOUT = 2
        private const val FROM_EDIT_MODE = 3
    }

    /**
     * Both are overwritten in init, to FROM_TAB_LAYOUT and FROM_NONE, before anything reads them.
     */
    private var mode = FROM_PAGER
    private var lastMode = FROM_TAB_LAYOUT

    /**
     * Converts the review service's binder with ExtensiveCore.Stub.asInterface and hands the
     * result to the presenter; both callbacks do nothing while no eventListener is attached.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            if (eventListener != null) {
                eventListener.onServiceConnected(ExtensiveCore.Stub.asInterface(service))
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            if (eventListener != null) {
                eventListener.onServiceDisconnected()
            }
        }
    }

    private val tabAdapter: TextTabAdapter
    private val pagerAdapter: PlanPagerAdapter

    init {
        // Inflated with a null parent, so the root element's layout params are not applied here.
        rootView = LayoutInflater.from(activity).inflate(R.layout.layout_home_study_plan, null)
        // Each lookup uses !!, so a layout that lacks any of these ids throws NullPointerException
        // during construction.
        appBarLayout = rootView.findViewById<AppBarLayout>(R.id.app_bar_layout)!!
        playbackView = rootView.findViewById<ExtensivePlayBackView>(R.id.extensive_playback)!!
        remindView = rootView.findViewById<TextView>(R.id.remind)!!
        tabLayout = rootView.findViewById<TabLayout>(R.id.tab_layout)!!
        editView = rootView.findViewById<TextView>(R.id.edit)!!
        viewPager = rootView.findViewById<ViewPager>(R.id.view_pager)!!
        removeContainer = rootView.findViewById<View>(R.id.remove_container)!!
        countView = rootView.findViewById<TextView>(R.id.count)!!
        removeView = rootView.findViewById<TextView>(R.id.remove)!!
        // Both summary holders search inside rootView; they are filled later by showSummary and
        // showStudyCounts.
        weekSummaryView = PlanWeekSummaryView(rootView)
        summaryView = PlanSummaryView(rootView)

        val typeface = TypefaceCache.getTypeface(activity, "NotoSans-Bold.otf")

        remindView.setOnClickListener(this)

        tabLayout.setHasFixedSize(true)
        tabAdapter = TextTabAdapter(activity)
        mode = FROM_TAB_LAYOUT
        lastMode = FROM_NONE
        // The adapter gets this view as its StudyPlanCallback and shares tabAdapter with the tab
        // strip.
        pagerAdapter = PlanPagerAdapter(
            (activity as FragmentActivity).getSupportFragmentManager(),
            this,
            tabAdapter
        )
        val titles = arrayOf("专辑", "今日计划")
        viewPager.adapter = pagerAdapter
        val items: MutableList<TextTabAdapter.TextTabItem?> =
            ArrayList<TextTabAdapter.TextTabItem?>()
        // The range 0..1 matches the two entries of titles, and every item gets the same text
        // sizes, colour resources and bold typeface.
        for (i in 0..1) {
            val title = titles[i]
            val item = TextTabAdapter.TextTabItem(title)
            item.setTextSizes(16f, 18f)
            item.setColorRes(R.color.color_cccccc, R.color.color_1a1a1a)
            item.setTypeface(typeface)
            items.add(item)
        }
        tabAdapter.setItems(items)

        val spacing =
            activity.getResources().getDimension(R.dimen.margin21).toInt()
        // The gap between tabs comes from the margin21 dimension, truncated to whole pixels.
        tabLayout.addDecorationCallback(SpacingDecoration(spacing))
        tabLayout.setAdapter(tabAdapter)
        // A tab tap moves the pager, and the page listener below moves the strip back in turn, so
        // either control keeps the other in step; onTabChanged is routed through
        // TabSelectionHelper.dispatchReselected.
        tabLayout.addDeprecatedListener(object : TabLayout.OnTabReselectListener {
            override fun onTabReselected(tabLayout: TabLayout, pos: Int) {
                viewPager.setCurrentItem(pos)
            }

            override fun onTabChanged(tabLayout: TabLayout?, pos: Int, fromUser: Boolean) {
                TabSelectionHelper.dispatchReselected(
                    this,
                    tabLayout,
                    pos,
                    fromUser
                )
            }
        })
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Accepts only the FROM_PAGER and FROM_EDIT_MODE tab types and hides the edit
                // button for both; any other type throws IllegalArgumentException.
                when (pagerAdapter.getTabType(position)) {
                    FROM_PAGER -> editView.visibility = View.GONE

                    FROM_EDIT_MODE -> editView.visibility = View.GONE
                    else -> throw IllegalArgumentException("unknown position: $position")
                }
                tabLayout.setCurrentItem(position)
                // Reapplies the (editing, count) pair from the new page's getState, so the edit
                // label and the remove bar match that page rather than the one just left.
                val fragment = pagerAdapter.getFragment(position)
                if (fragment is TabStateController) {
                    val pair = fragment.getState()
                    applyEditMode(pair.first, pair.second)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // With only two pages, a limit of 3 keeps both pages' fragments attached while switching.
        viewPager.setOffscreenPageLimit(3)
        // Starts on page 0 in both the pager and the strip; selectTabForItems may later move both
        // to page 1.
        viewPager.setCurrentItem(0)
        tabLayout.setCurrentItem(0)
        editView.visibility = View.GONE
        editView.setOnClickListener(this)
        removeView.setOnClickListener(this)

        playbackView.setOnPlayClickListener(object : ExtensivePlayBackView.OnPlayClickListener {
            override fun onPlaybackClick() {
                eventListener.onToggle()
            }

            override fun onCloseClick() {
                eventListener.onStop()
            }

            override fun onViewClick() {
                eventListener.onCurrentLessonClick()
            }
        })

        // Only collapse-state changes are forwarded to the pager adapter; raw offsets are ignored.
        appBarLayout.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onOffsetChanged(verticalOffset: Int) {}

            override fun onStateChanged(
                appBarLayout: AppBarLayout?,
                state: AppBarStateChangeListener.State
            ) {
                pagerAdapter.updateAppBarState(state)
            }
        })
    }

    /**
     * Shows the tip at most once: only when the presenter allows it and the preference says it was
     * not shown yet, in which case the preference is marked right away. Every other case takes the
     * hide branch.
     */
    private fun checkRemindTip() {
        // 展示提示
        if (shouldShowRemindTip && !HomeGuidePrefs.isPlanStudyRemindTipShown(activity)) {
            showRemindTip()
            HomeGuidePrefs.markPlanStudyRemindTipShown(activity)
        } else {
            hideRemindTip()
        }
    }

    private fun hideRemindTip() {
    }

    /**
     * True only when the current page's fragment implements TabStateController and reports itself
     * visible; updateSelectedCount uses this to choose between the album and the intensive count
     * strings.
     */
    private fun isCurrentAlbumTab(): Boolean {
        val fragment = pagerAdapter.getFragment(viewPager.currentItem)
        return if (fragment is TabStateController) {
            (fragment as TabStateController).isVisible()
        } else false
    }

    /**
     * Called when the page becomes visible; within this class it is the only caller of
     * checkRemindTip.
     */
    fun onPageShown() {
        checkRemindTip()
    }

    override fun setPlaying(playing: Boolean) {
        playbackView.setPlaying(playing)
    }

    fun setPlaybackIndex(index: Int) {
        playbackIndex = index
    }

    fun selectTabForItems(from: Int, to: Int) {
        // This fires only when the item count goes from zero to something. It selects index 1 on
        // both the pager and the tab strip so they stay in step.
        if (from == 0 && to > 0) {
            viewPager.setCurrentItem(1)
            tabLayout.setCurrentItem(1)
        }
    }

    override fun setShouldShowRemindTip(show: Boolean) {
        shouldShowRemindTip = show
    }

    /**
     * Offsets with magnitude under 30 are ignored; larger positive offsets expand the card and
     * larger negative ones collapse it. For example, 45 expands it, -45 collapses it and 29
     * changes nothing.
     */
    fun onOffsetScrolled(offset: Int) {
        if (Math.abs(offset) < 30) return
        setPlaybackExpanded(offset > 0)
    }

    override fun openReview(lesson: Lesson) {
        activity.startActivity(
            ExtensiveReviewActivity.newIntent(
                activity,
                lesson
            )
        )
    }


    override fun showLesson(lesson: Lesson) {
        playbackView.bindLesson(lesson)
    }

    fun setPlaybackExpanded(expanded: Boolean) {
        playbackView.setExpanded(expanded)
    }

    override fun showSummary(
        showDetail: Boolean,
        dailySummary: UserDailySummary?,
        weekSummary: ExtensiveApi.UserWeekSummary?,
        userSummary: UserSummary?
    ) {
        weekSummaryView.bindSummary(weekSummary)
        summaryView.bind(showDetail, userSummary)
    }

    /**
     * BIND_AUTO_CREATE creates the review service if needed; the binder arrives later through
     * serviceConnection, not from this call.
     */
    override fun bindService() {
        val context: Context = activity
        context.bindService(
            ExtensiveReviewService.createIntent(context),
            serviceConnection,
            Context.BIND_AUTO_CREATE
        )
    }

    override fun getView(): View {
        return rootView
    }

    override fun updateProgress(current: Long, duration: Long) {
        playbackView.setProgress(current, duration)
    }

    fun setPlaybackVisible(visible: Boolean) {
        playbackView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Unbinding a connection that is not currently bound makes the platform throw
     * IllegalArgumentException, so this must follow a matching bindService.
     */
    override fun unbindService() {
        activity.unbindService(serviceConnection)
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.remind -> {
                // Opens a fixed web page through NativeUrlRouter.
                NativeUrlRouter.route(
                    activity,
                    "https://web.learning.example/reading/app/wechat-ding?codename=wechat_listenspeak"
                )
            }
            R.id.edit -> {
                // The button's current text decides the direction: if it shows the edit label,
                // editing turns on; otherwise it turns off. The selected count restarts at 0
                // either way.
                applyEditMode(TextUtils.equals(editView.text, activity.getString(R.string.common_edit_text_style_1)), 0)
            }
            R.id.remove -> {
                // removeView is selected only when updateSelectedCount last saw a count above 0,
                // so taps with nothing selected are neither tracked nor acted on.
                if (!removeView.isSelected) return
                trackEditClick()
                val fragment = pagerAdapter.getFragment(viewPager.currentItem)
                // The removal itself is left to the current fragment's reset.
                if (fragment is TabStateController) (fragment as TabStateController).reset()
            }
            R.id.tip_close -> {
                // Safe-call: with no guide assigned, the tap does nothing.
                guideView?.dismiss()
            }
        }
    }

    private fun trackEditClick() {
        EventTracker.getInstance().setEvent("Speak_Study_Edit").send()
    }

    private fun showRemindTip() {
    }

    override fun pause() {
        // Records the state before pausing the optional media player; resume mirrors this.
        resumed = false
        mediaPlayer?.pause()
    }

    override fun resume() {
        resumed = true
        mediaPlayer?.resume()
    }

    /**
     * Works on the current page's fragment only. A page without TabStateController always gets the
     * remove bar hidden. The edit button switches between the cancel label with no icon and the
     * edit label with its icon, and the edit click later compares that label to pick the toggle
     * direction.
     */
    private fun applyEditMode(editing: Boolean, count: Int) {
        val fragment = pagerAdapter.getFragment(viewPager.currentItem)
        if (fragment is TabStateController) {
            (fragment as TabStateController).setEnabled(editing)
            if (editing) {
                editView.setText(R.string.common_text_cancel)
                editView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                removeContainer.visibility = View.VISIBLE
            } else {
                editView.setText(R.string.common_edit_text_style_1)
                editView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_plan_edit, 0, 0, 0)
                removeContainer.visibility = View.GONE
            }
        } else {
            removeContainer.visibility = View.GONE
        }
        updateSelectedCount(count)
    }

    /**
     * The remove button counts as selected only for a count above 0. For example, 0 leaves it
     * unselected but still shows the zero count in the album or intensive string.
     */
    fun updateSelectedCount(count: Int) {
        removeView.setSelected(count > 0)
        if (isCurrentAlbumTab()) {
            countView.text =
                activity.getString(R.string.home_plan_album_item_selected_count, count)
        } else {
            countView.text = activity.getString(
                R.string.home_plan_intensive_item_selected_count,
                count
            )
        }
    }

    override fun refreshData() {
        pagerAdapter.notifyDataSetChanged()
    }

    override fun showError() {
        // Clears the loading indicator before the failure toast, so the toast does not appear
        // under a spinner that keeps running.
        hideLoading()
        showToast(activity.getString(R.string.biz_common_indicator_failure))
    }

    override fun setRefreshing(boolean: Boolean) {
        // Two separate indicators: this method drives showLoading and hideLoading, while
        // setLoading drives the progress dialog.
        if (boolean) showLoading() else hideLoading()
    }

    override fun setLoading(boolean: Boolean) {
        if (boolean) showProgressDialog() else dismissProgressDialog()
    }

    override fun showEmptyState() {
        // The empty state only hides the playback card; the pager and the summaries keep their
        // contents.
        setCardVisible(false)
    }

    override fun updateStudyTime(finish: Long, total: Long) {
        // Uses the same progress display as updateProgress, so whichever of the two is called last
        // decides what the card shows.
        playbackView.setProgress(finish, total)
    }

    override fun setCardVisible(visible: Boolean) {
        setPlaybackVisible(visible)
    }

    override fun onLessonSelected(lesson: Lesson) {
        // Binds the lesson first, then makes the card visible.
        showLesson(lesson)
        setPlaybackVisible(true)
    }

    override fun showStudyCounts(wordCount: Int, studyDays: Int) {
        summaryView.bindCounts(wordCount, studyDays)
    }

    override fun onPlanCountChanged(count: Int) {
        // Compares with the stored count before overwriting it. For example, going from 0 to 3
        // moves both the pager and the strip to tab 1, while going from 3 to 5 or from 3 to 0
        // leaves the tab alone.
        selectTabForItems(planCount, count)
        planCount = count
    }

    override fun onScrolled(dy: Int) {
        // The delta is negated before the threshold check: dy 40 gives an offset of -40 and
        // collapses the card, and dy -40 expands it.
        onOffsetScrolled(-dy)
    }
}
