/*
 * Drives a pop-up playlist of the lessons in the course being reviewed: it loads the course,
 * fetches lesson pages around the current lesson, and keeps each row's playing, finished and focus
 * flags in step with the player. setData is the entry point: when the course id changes,
 * loadCourse fetches the course, renders the subscribe button and asks the list to refresh, and
 * onRefresh picks the page that holds the current lesson. Paging state (prevPage, nextPage,
 * loading, noMoreData) is shared by the refresh, load-more and load-previous paths, which grow the
 * list downward and upward from that page. Row clicks go out through PlaybackListener, while the
 * host pushes player state back in through updateLessonPlaying, updateProgress and selectLesson.
 */
package com.solvilix.speak.learning.extensive.review.playback

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import event.bus.BusUtils
import com.solvilix.base.http.SBRespHandler
import com.solvilix.base.http.exception.RespException
import com.solvilix.biz.common.BizActivity
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.solvilix.speak.R
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.common.model.UserCourseSlim
import com.solvilix.speak.common.model.UserLessonList
import com.solvilix.speak.common.model.UserLessonSlim
import com.solvilix.speak.databinding.LayoutExtensiveReviewPlaybackListBinding
import com.solvilix.speak.learning.extensive.course.CourseLayoutManager
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity
import com.solvilix.speak.learning.extensive.course.KeyFlagPair
import com.solvilix.speak.learning.extensive.model.Lesson
import com.solvilix.speak.learning.extensive.review.activity.ExtensiveReviewActivity.ReviewPayload
import com.solvilix.speak.learning.extensive.review.fragment.ExtensiveReviewFragment
import com.solvilix.speak.learning.extensive.review.playback.PlaybackTaskRenderer.Task
import com.solvilix.speak.misc.cview.ActivityWrapper
import com.solvilix.ui.cview.rv.ext.ItemAdapter
import com.trello.rxlifecycle.android.FragmentEvent
import errors.ErrorHelper
import logging.Logger
import adapter.AdapterEvents
import paging.ErrorInfo
import paging.PageLoadListener
import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers
import schedulers.UiSchedulers
import com.solvilix.biz.common.utils.SpanBuilder as SpanTextBuilder
import tracking.EventTracker

/**
 * Wraps the playlist layout binding and registers itself as the list's PageLoadListener, so the
 * paging callbacks below are driven by the list view.
 */
class PlaybackWidget(
    activity: BizActivity,
    _fragment: ExtensiveReviewFragment,
    _playbackDetail: LayoutExtensiveReviewPlaybackListBinding) : ActivityWrapper(activity), PageLoadListener {

    private val fragment: ExtensiveReviewFragment = _fragment
    private val binding: LayoutExtensiveReviewPlaybackListBinding = _playbackDetail

    /**
     * Set by setData; the click handlers, tracking calls and resetTasks read it, so setData must
     * run before the list is shown or refreshed.
     */
    private lateinit var data: ReviewPayload
    /**
     * Id of the course the list was last loaded for; an empty value makes the next setData load
     * the course again.
     */
    private var courseId = ""
    /**
     * Page numbers are 1-based; prevPage is the next page to fetch when scrolling up and nextPage
     * the next page to fetch when scrolling down. A prevPage below 1 means the top of the course
     * is already loaded.
     */
    private var prevPage = -1
    private var nextPage = 1
    /**
     * Set while any page request is in flight, so the load-more and load-previous paths do not
     * start overlapping requests.
     */
    private var loading = false
    private var noMoreData = false
    /**
     * Number of lesson ids returned for the course; shown in the title as "(n)" and passed to the
     * fragment's action item.
     */
    private var lessonTotal = 0

    // 播放器播放的任务
    private var currentTask: Task? = null

    // 课程信息
    private lateinit var course: UserCourseSlim

    private val adapter = ItemAdapter(activity)
    /**
     * Animations are turned off below so the frequent per-row invalidations from the player redraw
     * in place without change animations.
     */
    private val layoutManager = CourseLayoutManager(activity)

    private val filter = "aaaaa"

    // 自动隐藏试听提示任务
    private val hideTrialMessageTask = Runnable { binding.blTrialMessage.visibility = View.GONE }

    private var listener: PlaybackListener? = null

    init {
        binding.recyclerView.setRefreshEnabled(false)
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setListener(this)
        binding.recyclerView.setLayoutManager(layoutManager)
        binding.recyclerView.view.itemAnimator = null

        // When a scroll settles and the list cannot scroll further up, the view is at its top,
        // which is the trigger for fetching the page before the first one loaded.
        binding.recyclerView.view.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)
                if (!rv.canScrollVertically(-1)) {
                    loadPreviousIfAvailable()
                }
            }
        })

        adapter.setOnItemClickListener(object: AdapterEvents.AdapterListener {
            override fun onItemClick(position: Int) {
                // The bounds check guards against a position that no longer matches the adapter;
                // with no listener set, clicks are ignored entirely.
                if (listener != null && position >= 0 && position < adapter.getItemCount()) {
                    trackListMenu()

                    val task = adapter.getItem(position) as Task
                    val lessonId = task.lesson.id
                    // Selecting first updates focus and currentTask before the listener starts
                    // playback, then the list scrolls so the clicked row stays in view.
                    selectLesson(lessonId)

                    listener!!.onLessonClick(data, task.lesson, course)

                    scrollToTaskInList(task)
                }
            }
        })
        binding.btnClose.setOnClickListener {
            binding.root.visibility = View.GONE
        }

        // A tap anywhere on the dimmed root closes the pop-up, just as the close button does.
        binding.root.setOnClickListener {
            binding.root.visibility = View.GONE
        }

        binding.btnSubscribe.setOnClickListener {
            toggleSubscribe()
        }

        binding.containerCourseTitle.setOnClickListener {
            activity.startActivity(ExtensiveCourseActivity.createIntent(activity, data.lesson.courseId))
            trackNavCourse()
        }

        binding.blTrialMessage.setOnClickListener {
            val i = WebPageIntentBuilder(activity)
                .setUrl("https://short.example/t/XoB")
                .setHandler(DefaultWebViewListener::class.java)
                .build()
            activity.startActivity(i)
        }
    }

    /**
     * Flips the course subscription on the server: a subscribed course is deleted from the user's
     * courses, an unsubscribed one is created. Tracking is sent only when subscribing.
     */
    private fun toggleSubscribe() {
        if (!course.hasSubscribed) {
            EventTracker.getInstance().event("ExtListen_CollectCourseFront")
                .put("course_name", data.lesson.courseTitle)
                .put("from", "正在播放列表浮窗")
                .send()
        }

        showProgress()

        val request: Observable<Void> = if (course.hasSubscribed) {
            ExtensiveService.getInstance(getActivity()).deleteUserCourse(course.id)
        } else {
            ExtensiveService.getInstance(getActivity()).createUserCourse(course.id)
        }

        request
            .subscribeOn(Schedulers.io())
            .observeOn(UiSchedulers.mainThread())
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object: Subscriber<Void>() {
                override fun onNext(t: Void?) {
                    dismissProgress()
                    // The local flag is inverted on success rather than read back from the server;
                    // the bus event then carries the new state to other screens showing the same
                    // course.
                    course.hasSubscribed = !course.hasSubscribed
                    if (course.hasSubscribed) {
                        Toast.makeText(getActivity(),
                            "订阅成功！你可以在「学习-已订阅的专辑」中找到哦～",
                            Toast.LENGTH_SHORT).show()
                    }
                    renderSubscribeButton(course)
                    BusUtils.post(KeyFlagPair(course.id, course.hasSubscribed))
                }

                override fun onError(e: Throwable?) {
                    dismissProgress()
                    showToastText(e?.message ?: "未知错误")
                }

                override fun onCompleted() {

                }
            })
    }

    /**
     * 更新课程的订阅状态
     * @param hasSubscribed 是否已订阅
     */
    fun updateCourseSubscription(courseId: String, hasSubscribed: Boolean) {
        if (!::course.isInitialized) {
            return
        }
        if (TextUtils.equals(courseId, course.id)) {
            if (course.hasSubscribed != hasSubscribed) {
                course.hasSubscribed = hasSubscribed
                renderSubscribeButton(course)
            }
        }
    }

    /**
     * Reloading the course happens only when the course id differs from the last one. For example,
     * switching between two lessons of the same course only updates the title, while a lesson from
     * another course triggers loadCourse and with it a full list refresh.
     */
    fun setData(data: ReviewPayload) {
        this.data = data

        val lastCourseId = courseId
        courseId = data.lesson.courseId
        binding.tvCourseTitle.text = data.lesson.courseTitle

        if (lastCourseId != data.lesson.courseId) {
            loadCourse(data)
        }

        EventTracker.getInstance().event("Listen_Lesson_PlayingListPopup")
            .put("course_name", data.lesson.courseTitle)
            .send()
    }

    /**
     * Progress and duration arrive as Long and are narrowed to Int for the row; only the row for
     * currentTask is updated, so nothing happens until a lesson is selected.
     */
    fun updateProgress(progress: Long, total: Long) {
        val task = currentTask ?: return

        task.progress = progress.toInt()
        task.duration = total.toInt()
        task.invalidate(currentTask)
    }

    /**
     * Walks every row so that at most the row for the given lesson is marked playing and all
     * others are cleared; invalidate is called only for rows whose flags actually change. The
     * finished flag is copied from lesson.ended onto the matching row only.
     */
    fun updateLessonPlaying(lesson: Lesson, playing: Boolean) {
        val tasks = adapter.items
        for (i in 0 until tasks.size) {
            val task = tasks[i] as Task
            val isTargetLesson = TextUtils.equals(lesson.id, task.lesson.id)
            val playingNow = playing && isTargetLesson
            if (playingNow != task.isPlaying) {
                task.isPlaying = playingNow
                task.invalidate()
            }
            if (isTargetLesson) {
                if (lesson.ended != task.finished) {
                    task.finished = lesson.ended
                    task.invalidate()
                }
            }
        }

        if (playing) {
            selectLesson(lesson.id)
        }
    }

    /**
     * Switches background, text color, label and the leading plus icon between the subscribed and
     * unsubscribed looks, and makes the button visible once a course is known.
     */
    private fun renderSubscribeButton(course: UserCourseSlim) {
        binding.btnSubscribe.visibility = View.VISIBLE

        if (course.hasSubscribed) {
            binding.btnSubscribe.setBackgroundResource(R.drawable.bg_extensive_course_subscribed_btn)
            binding.btnSubscribe.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_8f8f8f))
            binding.btnSubscribe.setText(R.string.learning_extensive_course_subscribe_status)
            binding.btnSubscribe.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            binding.btnSubscribe.setBackgroundResource(R.drawable.bg_playback_list_subscribe_btn)
            binding.btnSubscribe.setTextColor(Color.WHITE)
            binding.btnSubscribe.setText(R.string.learning_extensive_course_unsubscribe_status)
            binding.btnSubscribe.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_playback_list_plus, 0, 0, 0)
        }
    }

    /**
     * Loads the page that contains the current lesson rather than page 1. With 45 lesson ids and
     * the current lesson at index 23, page = 23 / 20 + 1 = 2, so prevPage becomes 1 and nextPage
     * 3. A lesson id that is not in the list falls back to index 0 and page 1.
     */
    override fun onRefresh(event: ErrorInfo) {
        logInfo("onRefresh")

        loading = true
        noMoreData = false
        event.start()

        ExtensiveService.getInstance(getActivity())
            .getCoursePreviewIds(courseId)
            .flatMap { ids ->
                lessonTotal = ids.size
                var index = ids.indexOf(data.lesson.id)
                if (index < 0) {
                    index = 0
                }
                val page = index / PAGE_SIZE + 1
                fetchLessonPage(page)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(UiSchedulers.mainThread())
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object: Subscriber<PageResult>() {
                override fun onCompleted() {

                }

                override fun onError(e2: Throwable?) {
                    Logger.e(TAG, e2)

                    // A no-data error ends paging instead of showing a failure state.
                    if (ErrorHelper.isNoDataError(e2)) {
                        event.noMore()

                    } else {
                        event.fail()
                    }

                    loading = false
                }

                override fun onNext(r: PageResult) {
                    Logger.d(TAG, "refresh success")
                    prevPage = r.page - 1
                    nextPage = r.page + 1
                    // An empty page marks the end, so later load-more calls report no more data
                    // without a request.
                    noMoreData = isEmptyPage(r)

                    event.finish()
                    resetTasks(r)

                    if (noMoreData) {
                        event.noMore()
                    }

                    loading = false
                }
            })
    }

    /**
     * Fetches nextPage and appends it; the loading and noMoreData checks keep a second scroll
     * event from firing a duplicate request or one past the end.
     */
    override fun onLoadMore(event: ErrorInfo) {
        logInfo("onLoadMore")

        if (loading) {
            return
        }

        if (noMoreData) {
            event.noMore()
            return
        }

        event.start()

        fetchLessonPage(nextPage)
            .subscribeOn(Schedulers.io())
            .observeOn(UiSchedulers.mainThread())
            .compose(bindUntilDestroy())
            .subscribe(object: SBRespHandler<PageResult>() {

                override fun onStart() {
                    loading = true
                }

                override fun onSuccess(data: PageResult) {
                    // nextPage moves forward only after a successful fetch, so a failed page is
                    // requested again on the next attempt.
                    nextPage++
                    noMoreData = isEmptyPage(data)

                    event.finish()
                    appendTasks(data)

                    loading = false
                }

                override fun onFailure(error: RespException?) {
                    loading = false

                    if (isDataError404(error)) {
                        event.noMore()
                    } else {
                        event.noMore()
                        event.fail()
                    }
                }
            })
    }

    override fun onReload(event: ErrorInfo) {
        logInfo("onReload")

        onRefresh(event)
    }

    /**
     * Every paging path goes through this request with the same course id, filter and page size of
     * 20, converting the response to a PageResult.
     */
    private fun fetchLessonPage(page: Int): Observable<PageResult> {
        return ExtensiveService.getInstance(getActivity())
            .getUserLessonList(courseId, filter, false, page, PAGE_SIZE)
            .map { list -> list.toPageResult() }
    }

    /**
     * Called from the scroll listener at the top of the list; with prevPage below 1 the first page
     * is already present and nothing is fetched.
     */
    private fun loadPreviousIfAvailable() {
        if (prevPage < 1) {
            return
        }

        loadPreviousPage()
    }

    private fun loadPreviousPage() {
        if (loading) {
            return
        }

        val page = prevPage
        if (page < 1) {
            return
        }

        fetchLessonPage(page)
            .subscribeOn(Schedulers.io())
            .observeOn(UiSchedulers.mainThread())
            .compose(bindUntilDestroy())
            .subscribe(object: SBRespHandler<PageResult>() {

                override fun onStart() {
                    loading = true
                }

                override fun onSuccess(data: PageResult) {
                    // prevPage steps back only after success, and the fetched rows are inserted at
                    // index 0 so they sit above the rows already shown.
                    prevPage--
                    prependTasks(data)

                    loading = false
                }

                override fun onFailure(error: RespException?) {
                    loading = false
                }
            })
    }

    private fun appendTasks(data: PageResult) {
        adapter.addItems(data.dataList)
    }

    private fun prependTasks(data: PageResult) {
        adapter.insertItems(0, data.dataList)
    }

    /**
     * Replaces all rows with a freshly fetched page; currentTask is cleared because the old row
     * objects are gone, and the listener is told to re-apply its playback state to the new rows.
     */
    @SuppressLint("SetTextI18n")
    private fun resetTasks(data: PageResult) {
        currentTask = null
        adapter.setItems(data.dataList)
        binding.tvCourseTitle.text = this.data.lesson.courseTitle.toString()
        binding.tvLessonTotal.text = "($lessonTotal)"

        // 重置状态
        listener?.onPageReset()

        // Hands the fragment a title, a count and an action that opens this playlist and scrolls
        // to the focused lesson at the time the action runs.
        fragment.setActionItem(course.title, lessonTotal) {
            // 展示播放列表
            binding.root.visibility = View.VISIBLE
            scrollToTaskInList(currentTask)

            EventTracker.getInstance().event("Listen_Lesson_BtnClick")
                .put("btn_name", "正在播放列表")
                .put("course_name", this.data.lesson.courseTitle)
                .send()
        }
    }

    private fun isEmptyPage(data: PageResult): Boolean {
        return data.dataList.isEmpty()
    }

    /**
     * Reset playing state to false
     */
    fun clearPlayingState() {
        val tasks = adapter.items
        tasks.forEach { task ->
            if (task is Task) {
                if (task.isPlaying) {
                    task.isPlaying = false
                    task.invalidate()
                }
            }
        }
    }

    /**
     * Reset playing state to false
     */
    fun stopPlayingState() {
        val tasks = adapter.items
        tasks.forEach { task ->
            if (task is Task) {
                if (task.isPlaying) {
                    task.isPlaying = false
                    task.invalidate()
                }
            }
        }
    }

    /**
     * 根据课节 ID 在列表中找到该课节, 并标记为选中
     */
    fun selectLesson(lessonId: String) {
        val tasks = adapter.items
        for (i in 0 until tasks.size) {
            val task = tasks[i] as Task

            val ok = TextUtils.equals(lessonId, task.lesson.id)
            if (task.focus != ok) {
                task.focus = ok
                task.invalidate()
            }

            if (ok) {
                currentTask = task
            }
        }
    }

    /**
     * Fetches the course for the payload, stores it, renders the subscribe button and then
     * refreshes the list, so onRefresh normally runs with the course already set.
     */
    private fun loadCourse(payload: ReviewPayload) {
        ExtensiveService.getInstance(getActivity())
            .getUserCourse(payload.lesson.courseId)
            .subscribeOn(Schedulers.io())
            .observeOn(UiSchedulers.mainThread())
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(object: Subscriber<UserCourseSlim>() {
                override fun onCompleted() {

                }

                override fun onError(e: Throwable?) {
                    Logger.e(TAG, e)
                    // Clearing courseId lets the next setData for this course request it again.
                    if (courseId == payload.lesson.courseId) {
                        courseId = ""
                    }
                }

                override fun onNext(t: UserCourseSlim) {
                    this@PlaybackWidget.course = t
                    renderSubscribeButton(t)

                    binding.recyclerView.refresh()
                }
            })
    }

    /**
     * 显示, 隐藏显示试听的标签
     */
    fun showTrialMessage(hide: Boolean) {
        binding.tvTrialMessage.removeCallbacks(hideTrialMessageTask)

        if (hide) {
            binding.blTrialMessage.visibility = View.GONE
            return
        }

        binding.blTrialMessage.visibility = View.VISIBLE

        // Builds the promotional label as a styled span whose first part gets its own color.
        val tv = SpanTextBuilder("开通会员")
            .color(-796761)
            .append("畅学会员专辑")
            .build()

        binding.tvTrialMessage.text = tv
        // The delay is 4 * 1000 ms, so the message hides itself four seconds after being shown.
        binding.tvTrialMessage.postDelayed(hideTrialMessageTask, 4 * 1000L)
    }

    /**
     * 点击列表项-事件
     */
    private fun trackListMenu() {
        EventTracker.getInstance().event("Listen_Lesson_PlayingListClick")
            .put("location", "点击列表")
            .put("course_name", this.data.lesson.courseTitle)
            .send()
    }

    /**
     * 跳转专辑-事件
     */
    private fun trackNavCourse() {
        EventTracker.getInstance().event("Listen_Lesson_PlayingListClick")
            .put("location", "查看专辑")
            .put("course_name", this.data.lesson.courseTitle)
            .send()
    }

    /**
     * 滚动到指定的 task
     */
    private fun scrollToTaskInList(task: Task?) {
        // A null task means nothing is focused yet, so the list keeps its position.
        if (task == null) {
            return
        }
        val rv = binding.recyclerView.view
        // The lookup runs in a post so it sees the adapter after any pending item changes, and the
        // range check skips a task that is no longer in the list.
        rv.post {
            val index = adapter.indexOfItem(task)
            if (index >= 0 && index < adapter.getItemCount()) {
                rv.smoothScrollToPosition(index)
            }
        }
    }

    private fun logInfo(s: String?) {
        Logger.d(TAG, s)
    }

    fun setListener(listener: PlaybackListener) {
        this.listener = listener
    }

    interface PlaybackListener {

        /**
         * 播放列表重置时触发
         */
        fun onPageReset()

        /**
         * 列表中的项目被点击
         */
        fun onLessonClick(data: ReviewPayload, lesson: UserLessonSlim, course: UserCourseSlim)
    }

    /**
     * One fetched page: the page number reported by the server and its rows as playlist tasks.
     */
    class PageResult(val page: Int, val dataList: List<Task>)

    companion object {

        private const val TAG = "PlaybackList"

        /**
         * Page size used both for requests and for mapping a lesson's index to its page in
         * onRefresh.
         */
        private const val PAGE_SIZE = 20

        /**
         * A null or empty lesson list becomes an empty page, which the paging code treats as the
         * end of data. Each lesson becomes a Task whose finished flag starts from hasFinished.
         */
        private fun UserLessonList.toPageResult(): PageResult {
            val page = this.page
            val slims = this.objects
            if (slims.isNullOrEmpty()) {
                return PageResult(page, ArrayList())
            }
            return PageResult(page, slims!!.map { Task(it!!, it.hasFinished) })
        }
    }
}
