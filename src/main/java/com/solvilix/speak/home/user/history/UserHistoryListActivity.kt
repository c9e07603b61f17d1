/*
 * Shows the user's practice history as a paged list grouped under day headers. onCreate inflates
 * the binding, and initViews connects the adapter and HistoryListener to the LoadingRecyclerView,
 * then starts the first refresh. HistoryListener requests each page through fetchUserHistory,
 * which turns the server's lessons into header, lesson and footer rows. A refresh replaces the
 * adapter's items and toggles the empty view, while later pages are appended. The three has*Header
 * flags persist across pages so that each day group gets one header, and onRefresh clears them
 * before reloading.
 */
package com.solvilix.speak.home.user.history

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.format.DateUtils
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView

import com.solvilix.speak.R
import com.solvilix.speak.common.ListenActivity
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.databinding.ActivityHistoryBinding
import com.solvilix.speak.home.user.adapter.UserHistoryRvAdapter
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity
import com.solvilix.speak.misc.cview.PagedLoader
import com.solvilix.biz.common.cview.loading.LoadingRecyclerView

import java.text.SimpleDateFormat
import java.util.Locale

import paging.ErrorInfo

import rx.Observable

/**
 * 练习记录页面
 */
class UserHistoryListActivity : ListenActivity() {

    /**
     * The returned intent carries no extras, because the screen loads everything itself.
     */
    companion object {
        fun newIntent(context: Context): Intent {
            return Intent(context, UserHistoryListActivity::class.java)
        }
    }

    /**
     * These are assigned in onCreate and initViews, and reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityHistoryBinding
    private lateinit var recyclerView: LoadingRecyclerView
    private lateinit var emptyView: TextView

    /**
     * Records which day headers have already been emitted across all loaded pages. They are set
     * inside fetchUserHistory's map and cleared in onRefresh.
     */
    private var hasTodayHeader = false
    private var hasYesterdayHeader = false
    private var hasEarlierHeader = false

    /**
     * Built lazily on first access in initViews, with lesson clicks routed to LessonClickListener.
     */
    private val historyRvAdapter: UserHistoryRvAdapter by lazy {
        UserHistoryRvAdapter(this@UserHistoryListActivity).apply {
            this.setListener(LessonClickListener(this@UserHistoryListActivity))
        }
    }

    private val historyListener: HistoryListener by lazy {
        HistoryListener(
                this@UserHistoryListActivity
        )
    }

    override fun findToolbarById(): Toolbar {
        return binding.toolbar
    }

    private class LessonClickListener(private val activity: UserHistoryListActivity) : UserHistoryRvAdapter.OnLessonClickListener {
        override fun onLessonClick(lesson: Lesson) {
            // Opens the review screen for the tapped lesson.
            activity.startActivity(ExtensiveReviewActivity.newIntent(activity, lesson))

        }

        override fun onItemClick(position: Int) {
        }
    }

    private class HistoryListener(
            private val activity: UserHistoryListActivity
    ) : PagedLoader<MutableList<UserHistoryRvAdapter.ViewModel>>() {

        /**
         * The end is detected only by a null or empty page, not by a page shorter than 50, so
         * paging stops after a request that returns nothing.
         */
        override fun isEndPage(data: MutableList<UserHistoryRvAdapter.ViewModel>?): Boolean {
            return data == null || data.isEmpty()
        }

        override fun fetchPage(page: Int): Observable<MutableList<UserHistoryRvAdapter.ViewModel>> {
            return activity.fetchUserHistory(page)
        }

        override fun onMoreLoaded(data: MutableList<UserHistoryRvAdapter.ViewModel>) {
            activity.historyRvAdapter.addItems(data)
        }


        /**
         * The empty view appears when the first page leaves the adapter with no items, for example
         * when the user has no history.
         */
        override fun onRefreshLoaded(list: MutableList<UserHistoryRvAdapter.ViewModel>?) {
            activity.historyRvAdapter.setItems(list)
            if (activity.historyRvAdapter.items == null || activity.historyRvAdapter.items.isEmpty()) {
                activity.emptyView.visibility = View.VISIBLE
            } else {
                activity.emptyView.visibility = View.GONE
            }
        }


        /**
         * Clears the header flags before delegating, so the reloaded first page can emit its
         * headers again instead of omitting them.
         */
        override fun onRefresh(error: ErrorInfo?) {
            activity.hasTodayHeader = false
            activity.hasYesterdayHeader = false
            activity.hasEarlierHeader = false
            super.onRefresh(error)
        }

    }


    /**
     * Requests 50 lessons per page. For lessons labelled today, today and earlier, the map yields
     * [today header, lesson, lesson, earlier header, lesson, footer].
     */
    private fun fetchUserHistory(page: Int): Observable<MutableList<UserHistoryRvAdapter.ViewModel>> {
        return ExtensiveService.getInstance(this)
                .getUserHistoryLessons(page, 50)
                .map { pageData ->
                    val now = System.currentTimeMillis()
                    val itemList = mutableListOf<UserHistoryRvAdapter.ViewModel>()
                    // Returning an empty list here, with no footer, lets isEndPage recognise the
                    // last page.
                    if (pageData?.objects == null || pageData.objects.isEmpty()) {
                        return@map itemList
                    }
                    pageData.objects.forEach { model ->
                        // add header if not added
                        if (toDayLabel(model.viewedAt, now) == "今日") {
                            // Headers are tracked per group, not per position, so a group that
                            // continues onto the next page does not get a second header.
                            if (!hasTodayHeader) {
                                itemList += UserHistoryRvAdapter.ViewModel(type = 2, typeName = "今日")
                                hasTodayHeader = true
                            }
                        } else if (toDayLabel(model.viewedAt, now) == "昨天") {
                            if (!hasYesterdayHeader) {
                                itemList += UserHistoryRvAdapter.ViewModel(type = 2, typeName = "昨天")
                                hasYesterdayHeader = true
                            }
                        } else {
                            if (!hasEarlierHeader) {
                                itemList += UserHistoryRvAdapter.ViewModel(type = 2, typeName = "更早")
                                hasEarlierHeader = true
                            }
                        }
                        itemList += UserHistoryRvAdapter.ViewModel(lessonViewModel = model)
                    }

                    // add a footer if nonempty
                    if (pageData.objects.size + historyRvAdapter.itemCount > 0) {
                        itemList += UserHistoryRvAdapter.ViewModel(type = 3)
                    }
                    return@map itemList
                }
    }

    private fun initViews() {
        recyclerView = binding.rcHistory
        emptyView = binding.tvHistoryEmpty
        // Adds a margin6 top offset only to the row at adapter position 0, which is the first
        // header whenever the first page has lessons.
        recyclerView.view.addItemDecoration(object : RecyclerView.ItemDecoration() {


            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.top = this@UserHistoryListActivity.resources.getDimension(R.dimen.margin6).toInt()
                }
            }
        })
        // The adapter and listener must be set before the refresh below, which starts loading
        // through them.
        recyclerView.setAdapter(historyRvAdapter)
        recyclerView.setListener(historyListener)
        // start the first load
        recyclerView.refresh()

    }

    // get label for today/yesterday/earlier than yesterday
    private fun toDayLabel(s: String, now: Long): String {
        // parse a "yyyy-MM-dd" date to milliseconds
        val dt = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(s)
        // The parsed date is midnight of that day in the default time zone. With now 30 hours
        // later, 30 h is at least one day and under two, giving the yesterday label. A future date
        // gives a negative difference and counts as today.
        if (dt != null) {
            return if (now - dt.time < DateUtils.DAY_IN_MILLIS) {
                "今日"
            } else if (now - dt.time < DateUtils.DAY_IN_MILLIS * 2) {
                "昨天"
            } else {
                "更早"
            }
        }
        // A null parse result falls back to the earlier group.
        return "更早"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before initViews and findToolbarById read it.
        binding = ActivityHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initViews()
    }

}
