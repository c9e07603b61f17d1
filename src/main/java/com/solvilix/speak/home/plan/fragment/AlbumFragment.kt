/*
 * Shows the user's subscribed albums, with an optional learning-history header above them, in a
 * paged list inside a fragment. A PagedLoader drives the loading. The first page zips four service
 * calls into one AlbumFragmentData, and later pages fetch only courses. updateAdapterData either
 * rebuilds the adapter's items or appends albums into the single AlbumListData entry, and the
 * plan, edit and delete actions patch that same entry in place. The binding and adapter are
 * created in onCreateView, so methods that touch them need the view to exist. The list refreshes
 * on every resume and when a bus event reports a switch to the study tab; bus registration lasts
 * from onCreate to onDestroy.
 */
package com.solvilix.speak.home.plan.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonElement
import com.solvilix.base.http.resp.v3.sb.SBRespController
import com.solvilix.base.http.resp.v3.sb.SBRespHandler
import com.solvilix.biz.web.WebPageIntentBuilder
import com.solvilix.biz.web.handler.DefaultWebViewListener
import com.solvilix.speak.R
import com.solvilix.speak.common.SpeakFragment
import com.solvilix.speak.common.api.PlanApi
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.common.api.service.ListenService
import com.solvilix.speak.common.api.service.PlanService
import com.solvilix.speak.common.model.LearnHistory
import com.solvilix.speak.common.model.LessonReview
import com.solvilix.speak.common.model.UserCourse
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.common.model.UserStudyPlan
import com.solvilix.speak.databinding.FragmentAlbumBinding
import com.solvilix.speak.home.thiz.event.NavigationSwitchEvent
import com.solvilix.speak.learning.extensive.course.ExtensiveCourseActivity
import com.solvilix.speak.misc.cview.PagedLoader
import com.trello.rxlifecycle.android.FragmentEvent
import courseui.AlbumListHolder.AlbumListData
import courseui.AlbumPlanAdapter.AlbumPlan
import courseui.CourseListAdapter
import courseui.LearnHistoryAdapter.History as Item
import courseui.LearnHistoryHolder.HistoryGroup as LearnHistoryData
import rx.android.schedulers.AndroidSchedulers
import event.bus.BusUtils
import adapter.ListItem
import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers
import com.solvilix.biz.common.utils.SpanBuilder as SpanTextBuilder
import tracking.EventTracker

class AlbumFragment : SpeakFragment() {

    private var adapter: CourseListAdapter? = null

    private var albumListener: StudyPlanCallback? = null

    /**
     * The paging loader is held in a field so onDestroy can cancel it. Page 1 acts as the full
     * load, and any higher page only adds courses.
     */
    private val loadingListener = object : PagedLoader<AlbumFragmentData>() {
        protected override fun fetchPage(page: Int): Observable<AlbumFragmentData> {
            return if (page == 1) {
                // 首次加载需要加载所有列表数据
                Observable.zip(loadCourses(page), loadLearnHistory(), loadLessonReview(), loadUserProfile()) { courses, histories, _, profile ->
                    AlbumFragmentData(courses, histories, profile)
                }
            } else
                loadCourses(page).map { AlbumFragmentData(it, ArrayList(), null) }
        }

        override fun onMoreLoaded(data: AlbumFragmentData) {
            updateAdapterData(data, false)
        }

        override fun onRefreshLoaded(data: AlbumFragmentData) {
            updateAdapterData(data)
        }

        override fun isEndPage(data: AlbumFragmentData): Boolean {
            // buildCourseItems drops unsubscribed courses, so a page of 20 courses where none is
            // subscribed also yields an empty list and ends paging.
            return data.albumList.isNullOrEmpty()
        }
    }

    /**
     * albumList is nullable, and both update paths treat null as an empty list.
     */
    data class AlbumFragmentData(
        val albumList: List<AlbumPlan>?,
        val learnHistories: List<LearnHistory>,
        val userProfile: UserProfile?
    )

    /**
     * 载入专辑列表
     */
    private fun loadCourses(page: Int): Observable<List<AlbumPlan>> {
        /**
         * Requests the given page with a fixed page size of 20.
         */
        return ExtensiveService.getInstance(requireContext())
            .getUserCourses(page, 20)
            .onErrorReturn { null }
            .map { buildCourseItems(it.objects) }
    }

    /**
     * 获取用户信息
     */
    private fun loadUserProfile(): Observable<UserProfile> {
        return ListenService.getInstance(requireContext())
            .fetchUserProfile()
            .onErrorReturn { null }
    }

    /**
     * 获取用户复习的内容
     */
    private fun loadLessonReview(): Observable<LessonReview> {
        return ListenService.getInstance(requireContext())
            .fetchLessonReview()
            .onErrorReturn { null }
    }

    /**
     * 获取学习记录
     */
    private fun loadLearnHistory(): Observable<List<LearnHistory>> {
        // On error the history falls back to an empty list, which makes updateAdapterData leave
        // out the history header.
        return ListenService.getInstance(requireContext())
            .fetchLearnHistory()
            .onErrorReturn { ArrayList() }
    }

    /**
     * 刷新界面
     */
    private fun updateAdapterData(data: AlbumFragmentData, overwrite: Boolean = true) {
        // Refresh path: the history header is added only when there are histories and a profile.
        // The album entry keeps the adapter's current select-all state.
        if (overwrite) {
            val items = mutableListOf<ListItem>()
            if (!data.learnHistories.isNullOrEmpty() && data.userProfile != null) {
                items.add(LearnHistoryData(data.learnHistories.map {
                    Item(data.userProfile, it)
                }))
            }
            items.add(AlbumListData(data.albumList, adapter?.isAllSelected ?: false))
            adapter?.setItems(items)
        } else {
            // Append path: it mutates the adapter's own item list, for example 20 existing plus 20
            // new albums become one entry of 40, and rebinds only that row. If there are no items
            // or no AlbumListData, the page is dropped.
            val items = adapter?.items
            if (!items.isNullOrEmpty()) {
                val listDataItem = items.firstOrNull { it is AlbumListData }
                if (listDataItem != null) {
                    val listDataPosition = items.indexOf(listDataItem)
                    listDataItem as AlbumListData
                    val albumList = mutableListOf<AlbumPlan>()
                    albumList.addAll(listDataItem.albumList ?: listOf())
                    albumList.addAll(data.albumList ?: listOf())
                    items[listDataPosition] =
                        AlbumListData(albumList, adapter?.isAllSelected ?: false)
                    adapter?.notifyItemChanged(listDataPosition)
                }
            }
        }
    }

    /**
     * 点击计划
     */
    private fun customizePlan(course: UserCourse) {
        // The click is tracked before the request. The progress dialog shown here is dismissed in
        // both the success and the failure handler.
        trackCoursePlanClick(course.title, course.isOral)
        val req = PlanApi.CustomizePlanReq()
        req.resourceId = course.id
        req.resourceType = 1
        showProgressDialog2()
        PlanService.getInstance(activity).customizeUserPlan(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(SBRespController.create(requireContext(), object : SBRespHandler<UserStudyPlan>() {
                override fun onSuccess(sbResp: UserStudyPlan?) {
                    dismissProgressDialog2()
                    // The flag is set on the course object the adapter passed in. Every
                    // AlbumListData row is then rebound so that it can reflect the change.
                    course.inCustomizedPlan = true
                    adapter?.items?.forEachIndexed { index, item ->
                        if (item is AlbumListData) {
                            adapter?.notifyItemChanged(index)
                        }
                    }
                    showToastRes(R.string.home_plan_setting_single_plan_success)
                }

                override fun onFailure(e: Throwable) {
                    dismissProgressDialog2()
                    showToastText(e.message)
                }
            }))
    }

    private fun trackCoursePlanClick(courseName: String, isOral: Boolean) {
        val event = EventTracker.getInstance()
            .newEvent("Speak_Study_CoursePlanClick")
        event.put("course_title", courseName)
            .put("is_OralCourse", isOral)
        event.track()
    }

    /**
     * 转换为adapter需要的数据格式
     */
    private fun buildCourseItems(courses: MutableList<UserCourse>?): List<AlbumPlan> {
        // Removes unsubscribed courses from the caller's list itself before any items are built.
        if (courses.isNullOrEmpty()) return ArrayList()
        val iterator = courses.iterator()
        while (iterator.hasNext()) {
            if (!iterator.next().hasSubscribed) {
                iterator.remove()
            }
        }
        // The new-lesson mark is loaded once and reused for every course that has new lessons.
        val mark = ContextCompat.getDrawable(requireContext(), R.drawable.course_has_new)!!
        val items = mutableListOf<AlbumPlan>()
        courses.forEach {
            var title: CharSequence = it.title
            if (it.hasNewLesson) {
                // Only courses with new lessons get a spanned title built from the placeholder
                // text, the mark drawable and the course title; the others keep the plain title.
                title = SpanTextBuilder("[new]")
                    .appendDrawable(mark, 2)
                    .append(it.title)
                    .build()
            }
            items.add(AlbumPlan(it, title))
        }
        return items
    }

    /**
     * 删除所选
     */
    private fun deleteSelected() {
        EventTracker.getInstance().newEvent("Speak_Study_Edit").track()
        // The values of selectionMap are course ids, as the later containsValue check against
        // userCourse.id shows.
        val selectedCourse = adapter?.selectionMap!!
        val ids = StringBuilder().apply {
            val iterator = selectedCourse.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                // The ids are joined with commas and no trailing comma, so the ids 3, 7 and 9 give
                // "3,7,9". An empty selection gives an empty string.
                if (iterator.hasNext()) {
                    append(entry.value).append(',')
                } else {
                    append(entry.value)
                }
            }
        }
        showProgressDialog2()
        ExtensiveService.getInstance(activity).deleteUserCourses(ids.toString())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(
                SBRespController.create(
                    requireContext(),
                    object : SBRespHandler<Void>() {
                        override fun onSuccess(sbResp: Void?) {
                            dismissProgressDialog2()
                            // On success the removal bar is hidden and the count reset. The
                            // deleted ids are filtered out of the album entry, which is rebuilt
                            // with select-all set to false.
                            binding.removeContainer.visibility = View.GONE
                            updateSelectedCount(0)
                            val items = adapter!!.items!!
                            val listDataItem = items.firstOrNull { it is AlbumListData }
                            if (listDataItem != null) {
                                val idx = items.indexOf(listDataItem)
                                val oldListData = listDataItem as AlbumListData
                                items[idx] = AlbumListData(
                                    oldListData.albumList?.filter {
                                        // selectedCourse is the adapter's map captured when the
                                        // request was sent, so it still holds the ids that were
                                        // sent.
                                        !selectedCourse.containsValue(
                                            it.userCourse.id
                                        )
                                    },
                                    false
                                )
                                adapter?.notifyItemChanged(idx)
                            }
                        }

                        override fun onFailure(e: Throwable) {
                            dismissProgressDialog2()
                            showToastText(e.message)
                        }
                    })
            )
    }

    /**
     * Assigned in onCreateView, so any method that reads binding needs the view to have been
     * created.
     */
    private lateinit var binding: FragmentAlbumBinding

    fun updateSelectedCount(selected: Int) {
        // The remove button shows as selected only when at least one course is picked, and its
        // text is formatted with the count.
        binding.remove.isSelected = selected > 0
        binding.remove.text = getString(R.string.home_plan_album_item_selected_count, selected)
    }

    fun setAlbumListener(albumListener: StudyPlanCallback) {
        this.albumListener = albumListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events even
        // while the view is being recreated.
        BusUtils.register(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAlbumBinding.inflate(inflater, container, false)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(requireContext()))
        adapter = CourseListAdapter(requireContext())
        adapter!!.setListener(object : CourseListAdapter.CourseListListener {
            override fun onItemClick(selected: Int) {

            }

            override fun onPickClick() {
                // Opens the course-picking web page with DefaultWebViewListener as its handler,
                // then tracks which button and tab were used.
                startActivity(
                    WebPageIntentBuilder(requireContext())
                        .setHandler(DefaultWebViewListener::class.java)
                        .setUrl("https://web.speakapp.example/speak-next/app/tabs/speaking/list?bay_is_oinwv=true&from=1")
                        .build()
                )
                EventTracker.getInstance()
                    .newEvent("Speak_Study_Click")
                    .put("button_name", "去挑选")
                    .put("tab_name", "专辑")
                    .track()
            }

            override fun onItemDrag(selected: Int) {
                updateSelectedCount(selected)
            }

            // Toggles the removal bar and resets the count. Each AlbumListData gets the new edit
            // flag and is rebound with the "edit" payload for a partial update.
            override fun onEditChanged(editable: Boolean) {
                if (editable)
                    binding.removeContainer.visibility = View.VISIBLE
                else
                    binding.removeContainer.visibility = View.GONE
                updateSelectedCount(0)
                adapter?.items?.forEachIndexed { index, item ->
                    if (item is AlbumListData) {
                        item.edit = editable
                        adapter?.notifyItemChanged(index, "edit")
                    }
                }
            }

            override fun onCourseLongClick(course: UserCourse) {
                // Opens the course and then marks it as clicked in the background. The result is
                // ignored, and errors are swallowed by the empty onError.
                startActivity(ExtensiveCourseActivity.createIntent(activity, course.id))
                // 标记下课程已经操作过
                ListenService.getInstance(activity)
                    .markCourseClicked(course.id)
                    .subscribeOn(Schedulers.io())
                    .subscribe(object : Subscriber<JsonElement>() {
                        override fun onNext(t: JsonElement?) {}
                        override fun onCompleted() {}
                        override fun onError(e: Throwable?) {}

                    })
            }

            override fun onCourseClick(course: UserCourse) {
                customizePlan(course)
            }

        })
        binding.recyclerView.setAdapter(adapter)
        // binding.recyclerView wraps the real RecyclerView (exposed as .view) and calls the loader
        // for its pages.
        binding.recyclerView.setListener(loadingListener)
        binding.recyclerView.view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Forwards the vertical scroll delta to the registered StudyPlanCallback, if one
                // is set.
                albumListener?.onScrolled(dy)
            }
        })
        binding.remove.setOnClickListener {
            deleteSelected()
        }
        return binding.root
    }

    fun onEventMainThread(event: NavigationSwitchEvent) {
        // Reloads only when the event reports a switch to the study tab.
        if (event.isStudyTab)
            binding.recyclerView.refresh()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so the list is current after returning from the course screen
        // or the web page.
        binding.recyclerView.refresh()
    }

    override fun onDestroy() {
        // Cancels any paging in progress before leaving the bus, while the fragment is still
        // intact.
        loadingListener.cancel()
        BusUtils.unregister(this)
        super.onDestroy()
    }

    companion object {
        fun create(): AlbumFragment {
            return AlbumFragment()
        }
    }

}
