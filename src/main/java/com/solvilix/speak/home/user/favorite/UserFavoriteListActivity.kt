/*
 * Shows the user's collected lessons and viewing history as two pages of a pager, each page being
 * a LoadingRecyclerView driven by its own PagedLoader subclass. Each loader asks the activity for
 * a page of 50 items from ExtensiveService, the activity turns the response into adapter rows with
 * date headers inserted, and the loader hands the rows to the matching adapter on refresh or
 * load-more. Header insertion depends on activity state (lastDate and the three has* flags) that
 * carries across pages and is cleared only when a loader starts over. Long-pressing a favorite
 * opens a delete dialog, and a successful delete or a review screen reporting a favorite change
 * refreshes the favorites list.
 */
package com.solvilix.speak.home.user.favorite

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.solvilix.base.http.resp.v3.sb.SBRespController
import com.solvilix.base.http.resp.v3.sb.SBRespHandler
import com.solvilix.biz.common.cview.SolvilixViewPager
import com.solvilix.speak.R
import com.solvilix.speak.common.ListenActivity
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.common.model.Page
import com.solvilix.speak.common.model.UserFavorite
import com.solvilix.speak.databinding.ActivityFavoriteOrHistoryBinding
import com.solvilix.speak.home.user.adapter.FavoriteAlbumAdapter
import com.solvilix.speak.home.user.adapter.UserHistoryRvAdapter
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity
import com.solvilix.speak.misc.cview.PagedLoader
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView
import com.solvilix.ui.cview.tab.MagicIndicator
import com.solvilix.ui.cview.tab.navigator.CommonNavigator
import com.solvilix.ui.cview.tab.navigator.indicators.LinePagerIndicator
import com.solvilix.ui.cview.tab.navigator.titles.SimplePagerTitleView
import com.trello.rxlifecycle.android.ActivityEvent
import java.text.SimpleDateFormat
import java.util.Locale
import paging.ErrorInfo
import navigator.NavigatorAdapter
import navigator.TitleViewItem
import pagerindicator.IndicatorView
import rx.Observable
import rx.schedulers.Schedulers
import schedulers.UiSchedulers
import tabbinding.TabBinder
import toast.ToastUtil
import tracking.EventTracker
import screen.ScreenUtils

class UserFavoriteListActivity : ListenActivity() {

    private lateinit var binding: ActivityFavoriteOrHistoryBinding
    private lateinit var tabIndicator: MagicIndicator
    private lateinit var viewPager: SolvilixViewPager
    private lateinit var favoriteRecyclerView: LoadingRecyclerView
    private lateinit var historyRecyclerView: LoadingRecyclerView
    private lateinit var favoriteEmpty: TextView
    private lateinit var historyEmpty: TextView
    /**
     * Holds the most recently built delete dialog; each long press replaces it with a new one.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Date of the last favorite row already emitted, kept across pages so a page that continues
     * the same date adds no second header. FavoriteLoader clears it when page 1 is requested.
     */
    private var lastDate: String? = null
    /**
     * These three flags make each history label appear at most once across all loaded pages;
     * HistoryLoader.onRefresh clears them before a reload.
     */
    private var hasToday = false //标记是否已添加了'今日'
    private var hasYesterday = false //标记是否已添加了'昨天'
    private var hasEarlier = false //标记是否已添加了'更早'
    private val pagerAdapter by lazy { FavoritePagerAdapter() }
    /**
     * The adapters are created lazily on first use in initViews, and each gets a listener that
     * holds this activity so item clicks can call its private methods.
     */
    private val favoriteRvAdapter by lazy {
        FavoriteAlbumAdapter(this).apply {
            setListener(FavoriteItemListener(this@UserFavoriteListActivity))
        }
    }
    private val historyRvAdapter by lazy {
        UserHistoryRvAdapter(this).apply {
            setListener(HistoryItemListener(this@UserFavoriteListActivity))
        }
    }
    /**
     * Loaders are also lazy; the favorite one is cancelled in onDestroy.
     */
    private val favoriteListener by lazy { FavoriteLoader(this) }
    private val historyListener by lazy { HistoryLoader(this) }

    override fun findToolbarById(): Toolbar {
        return binding.toolbar
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result from the review screen started with request code 256 is checked, and the
        // list reloads only when it sets extra_favorite_status to true; a missing Intent or extra
        // leaves the list unchanged.
        data?.let {
            if (requestCode == 256 && it.getBooleanExtra("extra_favorite_status", false)) {
                favoriteRecyclerView.refresh()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFavoriteOrHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Order matters: initViews must assign the lateinit view fields before setupTabs uses
        // tabIndicator and viewPager.
        initViews()
        setupTabs()
        trackPageView()
    }

    private fun initViews() {
        tabIndicator = binding.tabIndicator
        viewPager = binding.viewpager
        favoriteRecyclerView = binding.rcFavorite
        historyRecyclerView = binding.rcHistory
        favoriteEmpty = binding.tvFavoriteEmpty
        historyEmpty = binding.tvHistoryEmpty
        // 第一项顶部留白
        favoriteRecyclerView.view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Adds top spacing only to the item at adapter position 0, so the gap shows once above
            // the list and scrolls away with it.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = resources.getDimension(R.dimen.margin6).toInt()
                }
            }
        })
        historyRecyclerView.view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = resources.getDimension(R.dimen.margin6).toInt()
                }
            }
        })
        // 添加列表 adapter 和监听
        favoriteRecyclerView.setAdapter(favoriteRvAdapter)
        favoriteRecyclerView.setListener(favoriteListener)
        favoriteRecyclerView.refresh()
        historyRecyclerView.setAdapter(historyRvAdapter)
        historyRecyclerView.setListener(historyListener)
        historyRecyclerView.refresh()
    }

    private fun setupTabs() {
        setupNavigator()
        setupViewPager()
        // Called only after the navigator is attached and the pager has its adapter, so both sides
        // exist when they are bound together.
        TabBinder.bind(tabIndicator, viewPager)
    }

    private fun setupNavigator() {
        val navigator = CommonNavigator(this)
        navigator.setAdjustMode(true)
        navigator.adapter = object : NavigatorAdapter() {
            // The tab count follows the pager adapter's titles array, currently two entries.
            override fun getCount(): Int = pagerAdapter.count

            override fun getIndicator(context: Context?): IndicatorView<*> {
                return LinePagerIndicator(navigator.context).apply {
                    mode = 2
                    setColors(ContextCompat.getColor(this.context, R.color.color_28bea0_28bea0))
                    // Line sizes are given in dp and converted to pixels, so the indicator stays
                    // the same physical size on any screen density.
                    lineHeight = ScreenUtils.dpToPx(this.context, 3f).toFloat()
                    lineWidth = ScreenUtils.dpToPx(this.context, 12f).toFloat()
                    roundRadius = 10f
                }
            }

            override fun getTitleView(context: Context?, position: Int): TitleViewItem {

                return SimplePagerTitleView(navigator.context).apply {
                    text = pagerAdapter.getPageTitle(position)
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textsize14))
                    setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
                    normalColor = ContextCompat.getColor(this.context, R.color.color_666666_666666)
                    selectedColor = ContextCompat.getColor(this.context, R.color.color_28bea0_28bea0)
                    // Tapping a title moves the pager to that title's position.
                    setOnClickListener {
                        viewPager.currentItem = position
                    }
                }
            }
        }
        tabIndicator.setNavigator(navigator)
    }

    private fun setupViewPager() {
        viewPager.adapter = pagerAdapter
        // A limit of 2 covers both pages, so neither page is dropped when the other is shown.
        viewPager.offscreenPageLimit = 2
        viewPager.addOnPageChangeListener(PageChangeListener())
    }

    /**
     * 显示删除弹窗
     */
    private fun showDeleteDialog(lessonId: String) {
        // The lesson id is captured by the positive button's lambda, so confirming deletes exactly
        // the item that was long-pressed.
        alertDialog = AlertDialog.Builder(this).setMessage(getString(R.string.listen_user_favorite_single_delete_confirm))
                .setPositiveButton(R.string.common_delete_style_2) { dialog, _ ->
                    deleteFavorite(lessonId)
                    dialog.dismiss()
                }
                .setNegativeButton(R.string.confirm_negative) { dialog, _ -> dialog.dismiss() }
                .create()
                .also { it.show() }
    }

    private fun deleteFavorite(lessonId: String) {
        // The progress dialog is shown before the request and dismissed in both the success and
        // failure callbacks.
        showProgressDialog()
        ExtensiveService.getInstance(this)
                .deleteLessonCollected(lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(this, object : SBRespHandler<Void>() {
                    override fun onSuccess(v: Void?) {
                        dismissProgressDialog()
                        ToastUtil.show(this@UserFavoriteListActivity, R.string.listen_user_favorite_single_delete_tip)
                        // Reloads the favorites from page 1 instead of removing the row locally,
                        // so date headers are rebuilt from scratch.
                        favoriteRecyclerView.refresh()
                    }

                    override fun onFailure(e: Throwable?) {
                        dismissProgressDialog()
                        // A failure without a Throwable only dismisses the dialog and shows no
                        // toast.
                        e?.let { ToastUtil.show(this@UserFavoriteListActivity, it.message) }
                    }
                }))
    }

    override fun onDestroy() {
        favoriteListener.cancel()
        super.onDestroy()
    }

    /**
     * Requests 50 history items per page and maps each response into rows, putting a label row
     * before the first item of each date group. Because the has* flags persist, a label already
     * emitted on an earlier page is not repeated on later pages.
     */
    private fun fetchHistory(page: Int): Observable<List<UserHistoryRvAdapter.ViewModel>> {
        return ExtensiveService.getInstance(this)
                .getUserHistoryLessons(page, 50)
                .map {
                    val nowTime = System.currentTimeMillis()
                    val historyItems = mutableListOf<UserHistoryRvAdapter.ViewModel>()
                    // A null page or null list yields an empty row list, which HistoryLoader
                    // treats as the end page.
                    it?.objects?.forEach { item ->
                        // 转换日期
                        when (getDateLabel(item.viewedAt, nowTime)) {
                            "今日" -> {
                                if (!hasToday) {
                                    hasToday = true
                                    // Label rows are built with type 2 and the label text, and
                                    // lesson rows carry the item itself.
                                    historyItems.add(UserHistoryRvAdapter.ViewModel(type = 2, typeName = "今日"))
                                }
                            }
                            "昨天" -> {
                                if (!hasYesterday) {
                                    hasYesterday = true
                                    historyItems.add(UserHistoryRvAdapter.ViewModel(type = 2, typeName = "昨天"))
                                }
                            }
                            else -> {
                                if (!hasEarlier) {
                                    hasEarlier = true
                                    historyItems.add(UserHistoryRvAdapter.ViewModel(type = 2, typeName = "更早"))
                                }
                            }
                        }
                        // Every item produces exactly one lesson row, whether or not a label was
                        // added before it.
                        historyItems.add(UserHistoryRvAdapter.ViewModel(lessonViewModel = item))
                    }
                    historyItems
                }
    }

    /**
     * 根据日期获取对应的 label, 只分'今日','昨天'和'更早'三个 label
     */
    private fun getDateLabel(date: String, nowTime: Long): String {
        // The pattern keeps only the day, so the parsed time is midnight local time of that day.
        // The result depends on how many milliseconds have passed since then: 86400000 is one day
        // and 172800000 is two.
        val df = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        df.parse(date)?.time?.let {
            // Example: 15 hours after the item's midnight gives a difference under 86400000, so
            // the label is "今日"; 30 hours gives "昨天"; 50 hours gives "更早".
            return if (nowTime - it < 86400000L) {
                "今日"
            } else if (nowTime - it < 172800000L) {
                "昨天"
            } else {
                "更早"
            }
        }
        // Reached when parse returns null; a string that cannot be parsed at all makes parse throw
        // instead of reaching here.
        return "更早"
    }

    /**
     * 请求收藏数据
     */
    private fun fetchFavorites(page: Int): Observable<List<FavoriteAlbumAdapter.FavoriteItem>> {
        // Uses the same page size of 50 as FavoriteLoader.isEndPage, so a short page marks the end
        // of the list.
        return ExtensiveService.getInstance(this)
                .getUserCollectedLessons(page, 50)
                .map { processCollections(it) }
    }

    /**
     * 处理收藏数据, 返回 RecyclerView 所需的格式
     */
    private fun processCollections(lessonPage: Page<UserFavorite>?): MutableList<FavoriteAlbumAdapter.FavoriteItem> {
        val favoriteItems = mutableListOf<FavoriteAlbumAdapter.FavoriteItem>()
        // A null page or null list returns an empty list, and null entries inside the list are
        // skipped.
        lessonPage?.objects?.let {
            for (lesson in it) {
                if (lesson == null) continue
                val newDate = lesson.formatDate
                // Example: dates A, A, B on one page give DateItem(A), lesson, lesson,
                // DateItem(B), lesson; if the next page starts with B, no header is added because
                // lastDate is still B.
                if (!TextUtils.equals(newDate, lastDate)) {
                    favoriteItems.add(FavoriteAlbumAdapter.DateItem(newDate))
                    lastDate = newDate
                }
                favoriteItems.add(FavoriteAlbumAdapter.LessonItem(lesson))
            }
        }
        return favoriteItems
    }

    /**
     * 埋点
     */
    private fun trackPageView() {
        EventTracker.getInstance().setEvent("Listen_Mine_Favorite_PV").track()
    }

    companion object Launcher {
        fun createIntent(context: Context): Intent {
            // Builds an explicit Intent for this activity; no extras are needed.
            return Intent(context, UserFavoriteListActivity::class.java)
        }
    }

    inner class FavoritePagerAdapter : PagerAdapter() {

        /**
         * The order of these titles must match the positions handled in instantiateItem: 0 is
         * favorites and 1 is history.
         */
        private val titles = arrayOf("收藏", "历史记录")

        override fun getCount(): Int = titles.size

        override fun getPageTitle(position: Int): CharSequence? = titles[position]

        /**
         * Pages are the view objects themselves, so a view matches only the object returned for
         * it.
         */
        override fun isViewFromObject(view: View, any: Any): Boolean {
            return view == any
        }

        /**
         * Returns wrapper views that already belong to the inflated layout instead of inflating
         * new ones; any position other than 0 or 1 throws.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return when (position) {
                0 -> binding.favoriteWrapper
                1 -> binding.historyWrapper
                else -> null!!
            }
        }
    }

    class PageChangeListener : ViewPager.OnPageChangeListener {

        override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {
        }

        override fun onPageScrollStateChanged(p0: Int) {
        }

        override fun onPageSelected(p0: Int) {
        }
    }

    /**
     * Links favorite list gestures to the activity: a long press asks to delete, and a tap opens
     * the lesson for review.
     */
    class FavoriteItemListener(private val activity: UserFavoriteListActivity) : FavoriteAlbumAdapter.FavoriteCallback {
        override fun onLessonLongClick(lessonId: String) {
            activity.showDeleteDialog(lessonId)
        }

        override fun onItemClick(position: Int) {
        }

        override fun onSelectionChanged(selectedIds: HashSet<String>) {
        }

        override fun onLessonClick(lesson: Lesson) {
            val intent = activity.let { ExtensiveReviewActivity.newIntent(it, lesson) }
            // Started for result with request code 256 so onActivityResult can refresh favorites
            // when the review screen reports a change.
            activity.startActivityForResult(intent, 256)
        }
    }

    class HistoryItemListener(private val activity: UserFavoriteListActivity) : UserHistoryRvAdapter.OnLessonClickListener {

        override fun onItemClick(position: Int) {
        }

        override fun onLessonClick(lesson: Lesson) {
            val intent = activity.let { ExtensiveReviewActivity.newIntent(it, lesson)}
            // Started without a result, so returning from a history item never reloads either
            // list.
            activity.startActivity(intent)
        }
    }

    class HistoryLoader(private val activity: UserFavoriteListActivity) : PagedLoader<List<UserHistoryRvAdapter.ViewModel>>() {
        override fun fetchPage(page: Int): Observable<List<UserHistoryRvAdapter.ViewModel>> {
            return activity.fetchHistory(page)
        }

        /**
         * A later page is appended through addItems, so its rows follow those already shown.
         */
        override fun onMoreLoaded(data: List<UserHistoryRvAdapter.ViewModel>) {
            activity.historyRvAdapter.addItems(data)
        }

        override fun onRefreshLoaded(data: List<UserHistoryRvAdapter.ViewModel>?) {
            activity.historyRvAdapter.setItems(data)
            // The empty view is chosen from the adapter's contents after setItems, not from the
            // incoming data.
            if (activity.historyRvAdapter.items.isNullOrEmpty()) {
                activity.historyEmpty.visibility = View.VISIBLE
            } else {
                activity.historyEmpty.visibility = View.GONE
            }
        }

        override fun isEndPage(data: List<UserHistoryRvAdapter.ViewModel>?): Boolean {
                // A page with fewer than 50 rows is treated as the last. For history the count
                // includes label rows, so a short page with added labels can reach 50 rows.
                return data.isNullOrEmpty() || data.size < 50
        }

        override fun onRefresh(error: ErrorInfo?) {
            // Clears the label flags before delegating to super, so a reload can emit "今日", "昨天"
            // and "更早" again.
            activity.hasEarlier = false
            activity.hasYesterday = false
            activity.hasToday = false
            super.onRefresh(error)
        }
    }

    class FavoriteLoader(private val activity: UserFavoriteListActivity) : PagedLoader<List<FavoriteAlbumAdapter.FavoriteItem>>() {

        override fun fetchPage(page: Int): Observable<List<FavoriteAlbumAdapter.FavoriteItem>> {
            // fetchPage is called when the request is built, so lastDate is cleared before
            // processCollections runs for page 1 and the first row of a refresh always gets a
            // header.
            if (page == 1) activity.lastDate = null // 下拉刷新的时候把 lastDate 置空, 防止日期标题叠加
            return activity.fetchFavorites(page)
        }

        override fun onMoreLoaded(data: List<FavoriteAlbumAdapter.FavoriteItem>) {
            // Refresh and load-more use the same setItems call, with true for a refresh and false
            // for load-more.
            activity.favoriteRvAdapter.setItems(data, false)
        }

        override fun onRefreshLoaded(data: List<FavoriteAlbumAdapter.FavoriteItem>) {
            activity.favoriteRvAdapter.setItems(data, true)
            if (activity.favoriteRvAdapter.items.isNullOrEmpty()) {
                activity.favoriteEmpty.visibility = View.VISIBLE
            } else {
                activity.favoriteEmpty.visibility = View.GONE
            }
        }

        override fun isEndPage(data: List<FavoriteAlbumAdapter.FavoriteItem>?): Boolean {
            // The count includes DateItem rows, so a page with fewer than 50 lessons can still
            // reach 50 rows once headers are added.
            return data.isNullOrEmpty() || data.size < 50
        }
    }
}
