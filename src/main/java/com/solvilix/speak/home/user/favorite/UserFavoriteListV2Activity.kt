/*
 * Shows the user's favourites in two tabs, sentences and lessons. Each tab is a
 * LoadingRecyclerView fed by its own PagedLoader subclass, which fetches 50 items per page from
 * ExtensiveService and turns each page into adapter rows with date headers and a closing end row.
 * The activity keeps state across pages that only page 1 resets: the last lesson date, and three
 * flags that record which sentence date headers are already shown. Tapping a sentence plays it in
 * a shared MediaPlayer. Long-pressing a lesson asks for confirmation, deletes it on the server and
 * reloads the lesson list.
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
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.solvilix.base.http.resp.v3.sb.SBRespController
import com.solvilix.base.http.resp.v3.sb.SBRespHandler
import com.solvilix.biz.common.cview.SolvilixViewPager
import com.solvilix.speak.R
import com.solvilix.speak.common.ListenActivity
import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.databinding.ActivityFavoriteV2Binding
import com.solvilix.speak.home.user.adapter.FavoriteAlbumAdapter
import com.solvilix.speak.home.user.adapter.FavoriteSentenceAdapter
import com.solvilix.speak.learning.extensive.core.ExtensiveReviewService
import com.solvilix.tools.media.MediaPlayer
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView
import com.solvilix.ui.cview.tab.MagicIndicator
import com.solvilix.ui.cview.tab.navigator.CommonNavigator
import com.solvilix.ui.cview.tab.navigator.indicators.LinePagerIndicator
import com.solvilix.ui.cview.tab.navigator.titles.SimplePagerTitleView
import com.trello.rxlifecycle.android.ActivityEvent
import toast.ToastUtil
import tabbinding.TabBinder
import pagerindicator.IndicatorView
import screen.ScreenUtils
import rx.android.schedulers.AndroidSchedulers
import rx.Observable
import rx.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale
import navigator.NavigatorAdapter
import navigator.TitleViewItem
import audio.AudioRequest
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity
import com.solvilix.speak.misc.cview.PagedLoader
import com.solvilix.speak.home.user.favorite.UserFavoriteListActivity.PageChangeListener

/**
 * 用户收藏列表
 */
class UserFavoriteListV2Activity : ListenActivity() {
    /**
     * Only builds the explicit intent; it adds no extras.
     */
    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, UserFavoriteListV2Activity::class.java)
        }
    }

    /**
     * Inflated first in onCreate; every lateinit view below is read from it in initViews.
     */
    private lateinit var binding: ActivityFavoriteV2Binding

    private lateinit var tabIndicator: MagicIndicator
    private lateinit var viewPager: SolvilixViewPager

    private lateinit var favoriteLessonRecyclerView: LoadingRecyclerView
    private lateinit var favoriteSentenceRecyclerView: LoadingRecyclerView
    private lateinit var favoriteLessonEmpty: TextView
    private lateinit var favoriteSentenceEmpty: TextView

    private lateinit var alertDialog: AlertDialog

    //收藏课程
    private var lastFormatDate: String? = null

    //收藏句子
    private var todayHeaderAdded = false
    /**
     * These three flags make sure each date header appears at most once in the sentence list. They
     * persist between pages and are cleared only when FavoriteSentenceListener fetches page 1.
     */
    private var yesterdayHeaderAdded = false
    private var earlierHeaderAdded = false

    /**
     * Created in onCreate after the lists start loading. It is paused in onPause and released in
     * onDestroy.
     */
    private lateinit var mediaPlayer: MediaPlayer

    /**
     * Compared by identity in onSentenceClick to decide whether a tap pauses or restarts playback.
     */
    private var selectedSentence: ExtensiveApi.LikeSentence? = null

    private val pagerAdapter: TabPagerAdapter by lazy {
        TabPagerAdapter()
    }

    //收藏句子和课程的适配器
    private val lessonAdapter: FavoriteAlbumAdapter by lazy {
        FavoriteAlbumAdapter(this).apply {
            setListener(FavoriteLessonAdapterListener(activity = this@UserFavoriteListV2Activity))
        }
    }

    private val sentenceAdapter: FavoriteSentenceAdapter by lazy {
        FavoriteSentenceAdapter(this).apply {
            setListener(FavoriteSentenceAdapterListener(activity = this@UserFavoriteListV2Activity))
        }
    }

    //课程和句子列表的监听器
    private val lessonListener by lazy {
        FavoriteLessonListener(activity = this)
    }

    private val sentenceListener by lazy {
        FavoriteSentenceListener(activity = this)
    }

    override fun findToolbarById(): Toolbar {
        return binding.toolbar
    }

    /**
     * A result without data is ignored. Only request 256 with extra_favorite_status set to true
     * reloads the lesson list from page 1; any other request code or a false extra leaves the list
     * as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        when (requestCode) {
            256 -> {
                val isCollected = data.getBooleanExtra("extra_favorite_status", false)
                if (isCollected) {
                    favoriteLessonRecyclerView.refresh()
                }
            }
        }
    }

    /**
     * Order matters: binding must exist before initViews reads its views, and initViews must
     * assign tabIndicator and viewPager before setupTabsAndPager uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityFavoriteV2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        // 初始化 UI 和数据加载
        initViews()
        setupTabsAndPager()

        mediaPlayer = MediaPlayer(this)

        ExtensiveReviewService.requestPause(this)
    }

    /**
     * Cancels the lesson loader and releases the player before the base class tears down.
     */
    override fun onDestroy() {
        lessonListener.release()
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        mediaPlayer.release()

        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        mediaPlayer.pause()
    }

    /**
     * The progress dialog is dismissed on both success and failure. Because the subscription is
     * bound to DESTROY, no callback runs after the activity is destroyed. On success, refresh
     * reloads from page 1, which also clears lastFormatDate.
     */
    private fun deleteFavoriteLesson(lessonId: String) {
        showProgressDialog()
        ExtensiveService.getInstance(this)
                .deleteLessonCollected(lessonId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(SBRespController.create(this, object : SBRespHandler<Void>() {
                    override fun onSuccess(result: Void?) {
                        dismissProgressDialog()
                        ToastUtil.show(this@UserFavoriteListV2Activity, R.string.listen_user_favorite_single_delete_tip)
                        favoriteLessonRecyclerView.refresh()
                    }

                    override fun onFailure(throwable: Throwable?) {
                        dismissProgressDialog()
                        throwable?.let {
                            ToastUtil.show(this@UserFavoriteListV2Activity, it.message)
                        }
                    }
                }))
    }

    /**
     * Runs the sentence request and converts the response into rows. A header is inserted before
     * the first sentence of each date bucket. Because the header flags live on the activity, a
     * bucket that continues onto a later page gets no second header. Worked example: labels today,
     * today, earlier on page 1 produce header(today), s1, s2, header(earlier), s3.
     */
    private fun fetchFavoriteSentences(pageIndex: Int): Observable<List<FavoriteSentenceAdapter.SentenceListItem>> {
        return ExtensiveService.getInstance(this)
                .getLikeSentences(pageIndex, 50)
                .map {
                    val currentTime = System.currentTimeMillis()
                    val items = mutableListOf<FavoriteSentenceAdapter.SentenceListItem>()
                    // A missing response or objects list yields an empty page, which isEndPage
                    // treats as the end.
                    if (it?.objects == null) return@map items
                    it.objects.forEach { speech ->
                        when (formatDateLabel(speech.collectedAt, currentTime)) {
                            "今日"  -> {
                                if (!todayHeaderAdded) {
                                    items.add(FavoriteSentenceAdapter.DateItem("今日"))
                                    todayHeaderAdded = true
                                }
                            }
                            "昨天" -> {
                                if (!yesterdayHeaderAdded) {
                                    items.add(FavoriteSentenceAdapter.DateItem("昨天"))
                                    yesterdayHeaderAdded = true
                                }
                            }
                            else -> {
                                if (!earlierHeaderAdded) {
                                    items.add(FavoriteSentenceAdapter.DateItem("更早"))
                                    earlierHeaderAdded = true
                                }
                            }
                        }

                        items.add(FavoriteSentenceAdapter.SentenceItem(speech))
                    }

                    // itemCount is read before this page reaches the adapter. Worked example: a
                    // 30-item page shown after 100 earlier rows gives 130, so the end row is
                    // appended. An empty first page on an empty adapter gives 0 and gets no end
                    // row.
                    val totalCount = it.objects.size + sentenceAdapter.itemCount
                    if (it.objects.size < 50 && totalCount != 0) {
                        items.add(FavoriteSentenceAdapter.EndItem())
                    }

                    items
                }
    }

    /**
     * Inserts a date header whenever a lesson's formatDate differs from the previous lesson's. The
     * previous date is carried in lastFormatDate across pages, so a date that spans a page
     * boundary is not repeated. Worked example: dates A, A, B produce header(A), L1, L2,
     * header(B), L3. Null lessons are skipped.
     */
    private fun fetchFavoriteLessons(pageIndex: Int): Observable<List<FavoriteAlbumAdapter.FavoriteItem>> {
        return ExtensiveService.getInstance(this)
                .getUserCollectedLessons(pageIndex, 50)
                .map {
                    val items = mutableListOf<FavoriteAlbumAdapter.FavoriteItem>()
                    if (it?.objects == null) return@map items
                    it.objects.forEach { lesson ->
                        lesson ?: return@forEach
                        val formatDate = lesson.formatDate
                        if (!TextUtils.equals(formatDate, lastFormatDate)) {
                            items.add(FavoriteAlbumAdapter.DateItem(formatDate))
                            lastFormatDate = formatDate
                        }
                        items.add(FavoriteAlbumAdapter.LessonItem(lesson))
                    }
                    // Same rule as the sentence list: the end marker appears only on the last
                    // page and only when the whole list is non-empty.
                    if (it.objects.size < 50 && (it.objects.size + lessonAdapter.itemCount) > 0) {
                        items.add(FavoriteAlbumAdapter.EndItem())
                    }
                    items
                }
    }

    /**
     * TabBinder.bind runs last, so both the navigator and the pager adapter are already in place
     * when it connects them.
     */
    private fun setupTabsAndPager() {
        setupNavigator()
        setupViewPager()
        TabBinder.bind(tabIndicator, viewPager)
    }

    /**
     * The tab count and titles are taken from pagerAdapter, so the tabs stay in step with the
     * pages. Clicking a title switches the pager to that index and reports the click to analytics.
     */
    private fun setupNavigator() {
        val commonNavigator = CommonNavigator(this).apply {
            isAdjustMode = true
            adapter = object : NavigatorAdapter() {
                override fun getCount() = pagerAdapter.count

                override fun getIndicator(context: Context?): IndicatorView<*> {
                    return LinePagerIndicator(this@apply.context).apply {
                        mode = 2
                        setColors(ContextCompat.getColor(this.context, R.color.color_28bea0_28bea0))
                        lineHeight = ScreenUtils.dpToPx(this.context, 3f).toFloat()
                        lineWidth = ScreenUtils.dpToPx(this.context, 12f).toFloat()
                        roundRadius = 10f
                    }
                }

                override fun getTitleView(context: Context?, index: Int): TitleViewItem {
                    return SimplePagerTitleView(this@apply.context).apply {
                        text = pagerAdapter.getPageTitle(index)
                        setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.textsize14))
                        setTypeface(Typeface.SANS_SERIF, Typeface.BOLD)
                        setNormalColor(ContextCompat.getColor(this.context, R.color.color_666666_666666))
                        setSelectedColor(ContextCompat.getColor(this.context, R.color.color_28bea0_28bea0))
                        setOnClickListener {
                            viewPager.currentItem = index
                            SensorsDataAutoTrackHelper.trackViewOnClick(it)
                        }
                    }
                }
            }
        }
        tabIndicator.setNavigator(commonNavigator)
    }

    /**
     * Both lists get the same decoration, which adds a margin6 top offset only to the row at
     * adapter position 0. Each list then has its adapter and loader attached before refresh starts
     * the first page load.
     */
    private fun initViews() {
        tabIndicator = binding.tabIndicator
        viewPager = binding.viewpager

        favoriteLessonRecyclerView = binding.rcFavoriteLesson
        favoriteSentenceRecyclerView = binding.rcFavoriteSentence
        favoriteLessonEmpty = binding.tvFavoriteLessonEmpty
        favoriteSentenceEmpty = binding.tvFavoriteSentenceEmpty

        favoriteLessonRecyclerView.view.apply {
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = this@UserFavoriteListV2Activity.resources.getDimension(R.dimen.margin6).toInt()
                    }
                }
            })
        }

        favoriteSentenceRecyclerView.view.apply {
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.top = this@UserFavoriteListV2Activity.resources.getDimension(R.dimen.margin6).toInt()
                    }
                }
            })
        }

        favoriteLessonRecyclerView.apply {
            adapter = lessonAdapter
            setListener(lessonListener)
        }.refresh()

        favoriteSentenceRecyclerView.apply {
            adapter = sentenceAdapter
            setListener(sentenceListener)
        }.refresh()
    }

    /**
     * With only two pages, a limit of 2 keeps both wrappers attached while the user switches tabs.
     */
    private fun setupViewPager() {
        viewPager.apply {
            adapter = pagerAdapter
            offscreenPageLimit = 2
            addOnPageChangeListener(PageChangeListener())
        }
    }

    /**
     * Called from a lesson long-press, so the id passed in is a lesson id. The positive button
     * starts the delete and then dismisses the dialog; the negative button only dismisses it. Both
     * buttons report to analytics.
     */
    private fun showDeleteConfirmDialog(speechId: String) {
        alertDialog = AlertDialog.Builder(this)
                .setMessage(getString(R.string.listen_user_favorite_single_delete_confirm))
                .setPositiveButton(R.string.common_delete_style_2) { dialog, which ->
                    deleteFavoriteLesson(speechId)
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .setNegativeButton(R.string.confirm_negative) { dialog, which ->
                    dialog.dismiss()
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which)
                }
                .create()
        alertDialog.show()
    }

    /**
     * The date is parsed at local midnight, and diff is measured from that midnight to now. Worked
     * example: a date of today with the time now at 15:00 gives a 15h diff, labelled today.
     * Yesterday's date gives 39h, between 24h and 48h, labelled yesterday. Older dates are
     * labelled earlier. If parsing gives no date, the label is also earlier.
     */
    private fun formatDateLabel(dateText: String, currentTime: Long): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        val date = sdf.parse(dateText)
        val diff = date?.let { currentTime - it.time } ?: return "更早"

        return when {
            diff < 24 * 60 * 60 * 1000 -> "今日"
            diff < 2 * 24 * 60 * 60 * 1000 -> "昨天"
            else -> "更早"
        }
    }

    /**
     * The pages are not created here. instantiateItem returns the two wrapper views already in the
     * layout: position 0 is the sentence list and position 1 is the lesson list, matching the
     * order of titles.
     */
    inner class TabPagerAdapter : PagerAdapter() {
        private val titles = arrayOf("句子", "文章")

        override fun getCount() = titles.size

        override fun getPageTitle(position: Int) = titles[position]

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return when (position) {
                0 -> binding.favoriteSentenceWrapper
                1 -> binding.favoriteLessonWrapper
                else -> null!!
            }
        }

        /**
         * The objects returned by instantiateItem are the views themselves, so an identity
         * comparison is enough.
         */
        override fun isViewFromObject(view: View, target: Any) = view === target
    }

    /**
     * Links rows in the lesson adapter to the activity's delete dialog and to opening the review
     * screen.
     */
    class FavoriteLessonAdapterListener(private val activity: UserFavoriteListV2Activity) : FavoriteAlbumAdapter.FavoriteCallback {
        override fun onSelectionChanged(selectedIds: HashSet<String>) {
        }

        override fun onLessonLongClick(lessonId: String) {
            activity.showDeleteConfirmDialog(lessonId)
        }

        override fun onLessonClick(lesson: Lesson) {
            // Request code 256 is the one onActivityResult reloads the lesson list for.
            activity.startActivityForResult(ExtensiveReviewActivity.newIntent(activity, lesson), 256)
        }
    }

    /**
     * Links rows in the sentence adapter to the activity's player and to opening the review
     * screen.
     */
    class FavoriteSentenceAdapterListener(private val activity: UserFavoriteListV2Activity) : FavoriteSentenceAdapter.SentenceCallback {
        /**
         * Opens the review screen with a Lesson built from the lesson id alone. It uses
         * startActivity, so no result comes back and the lists are not reloaded.
         */
        override fun onSentenceInfoClick(sentence: ExtensiveApi.LikeSentence) {
            activity.startActivity(ExtensiveReviewActivity.newIntent(activity, Lesson(sentence.lessonId)))
        }

        /** Plays the sentence's audio; a second tap on the playing sentence pauses it. */
        override fun onSentenceClick(sentence: ExtensiveApi.LikeSentence) {
            // Identity is used here, so after a reload the same sentence is a new object and a tap
            // restarts it rather than pausing.
            if (activity.selectedSentence === sentence && activity.mediaPlayer.isPlaying) {
                activity.mediaPlayer.pause()
                return
            }
            activity.selectedSentence = sentence
            activity.mediaPlayer.play(AudioRequest.AudioRequestBuilder().setUrl(sentence.audio).build(), null)
        }
    }

    /**
     * Drives the lesson list. fetchPage supplies each page; isEndPage stops paging on an empty
     * page or on one ending with EndItem. Results go to onRefreshLoaded for page 1 and to
     * onMoreLoaded for later pages.
     */
    class FavoriteLessonListener(private val activity: UserFavoriteListV2Activity) : PagedLoader<List<FavoriteAlbumAdapter.FavoriteItem>>() {
        override fun fetchPage(page: Int): Observable<List<FavoriteAlbumAdapter.FavoriteItem>> {
            // Page 1 starts a new list, so no date header is carried over from the old one.
            if (page == 1) activity.lastFormatDate = null
            return activity.fetchFavoriteLessons(page)
        }

        override fun isEndPage(data: List<FavoriteAlbumAdapter.FavoriteItem>?): Boolean {
            return data.isNullOrEmpty() || data.last() is FavoriteAlbumAdapter.EndItem
        }

        /**
         * The adapter gets true here and false in onMoreLoaded. The empty text is shown only when
         * the whole first page is empty.
         */
        override fun onRefreshLoaded(data: List<FavoriteAlbumAdapter.FavoriteItem>) {
            activity.lessonAdapter.setItems(data, true)
            activity.favoriteLessonEmpty.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        }

        override fun onMoreLoaded(data: List<FavoriteAlbumAdapter.FavoriteItem>) {
            activity.lessonAdapter.setItems(data, false)
        }

        /**
         * Called from onDestroy to cancel loading.
         */
        fun release() = cancel()
    }

    /**
     * Works like FavoriteLessonListener, but for sentences; it resets the three header flags
     * instead of the last lesson date.
     */
    class FavoriteSentenceListener(private val activity: UserFavoriteListV2Activity) : PagedLoader<List<FavoriteSentenceAdapter.SentenceListItem>>() {
        override fun fetchPage(page: Int): Observable<List<FavoriteSentenceAdapter.SentenceListItem>> {
            if (page == 1) {
                activity.todayHeaderAdded = false
                activity.yesterdayHeaderAdded = false
                activity.earlierHeaderAdded = false
            }
            return activity.fetchFavoriteSentences(page)
        }

        override fun isEndPage(data: List<FavoriteSentenceAdapter.SentenceListItem>?): Boolean {
            return data.isNullOrEmpty() || data.last() is FavoriteSentenceAdapter.EndItem
        }

        override fun onRefreshLoaded(data: List<FavoriteSentenceAdapter.SentenceListItem>) {
            activity.sentenceAdapter.setItems(data)
            activity.favoriteSentenceEmpty.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
        }

        override fun onMoreLoaded(data: List<FavoriteSentenceAdapter.SentenceListItem>) {
            // Appends by handing the adapter its current items plus the new page as one combined
            // list.
            activity.sentenceAdapter.setItems(activity.sentenceAdapter.items + data)
        }
    }
}
