/*
 * Holds the course screen's state across lifecycle calls: view, model, course id and the last
 * loaded course. setCourseId stores the id and loads at once, so setModel must come first. stop
 * acts only after a course has loaded, and release detaches the view so later callbacks do
 * nothing.
 */
package com.solvilix.biz.exam.plan.course.presenter

import com.google.gson.JsonElement
import com.solvilix.base.http.SBRespHandler
import com.solvilix.base.http.exception.RespException
import com.solvilix.biz.exam.plan.common.api.model.MediaCourse
import com.solvilix.biz.exam.plan.course.model.CourseVideoModelImpl
import com.solvilix.biz.exam.plan.course.view.CourseVideoViewImpl
import com.trello.rxlifecycle.LifecycleProvider
import com.trello.rxlifecycle.android.ActivityEvent
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Loads the course (a failure shows the view's retry, which loads it again) and, when the screen
 * leaves the foreground, pauses the video and sends the place reached (seconds) as the course's
 * watch progress.
 */
class CoursePresenterImpl : CoursePresenter {
    private var view: CourseVideoViewImpl? = null
    /**
     * lateinit: a load before setModel throws UninitializedPropertyAccessException.
     */
    private lateinit var model: CourseVideoModelImpl
    private var lifecycle: LifecycleProvider<ActivityEvent>? = null
    private var courseId: String? = null
    private var course: MediaCourse? = null

    override fun attachView(view: CourseVideoViewImpl?) {
        this.view = view
    }

    override fun setModel(model: CourseVideoModelImpl) {
        this.model = model
    }

    override fun setLifecycle(lifecycle: LifecycleProvider<ActivityEvent>) {
        this.lifecycle = lifecycle
    }

    override fun start() {
        view?.setOnRetryListener { loadCourse() }
    }

    override fun setCourseId(courseId: String?) {
        this.courseId = courseId
        loadCourse()
    }

    private fun loadCourse() {
        val id = courseId
        // A null or blank id shows the failure state without sending a request; retry then fails
        // the same way until the id changes.
        if (id.isNullOrBlank()) {
            view?.showFailure()
            return
        }
        view?.showLoading()
        var request = model.fetchCourse(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        lifecycle?.let { request = request.compose(it.bindUntilEvent<MediaCourse>(ActivityEvent.DESTROY)) }
        request.subscribe(object : SBRespHandler<MediaCourse>() {
            override fun onSuccess(data: MediaCourse) {
                // Kept so stop knows which course's progress to send.
                course = data
                view?.showCourse(data)
            }

            override fun onFailure(e: RespException?) {
                view?.showFailure()
            }
        })
    }

    /**
     * With no view attached there is nothing to exit, so the back press is not used.
     */
    override fun handleBackPressed(): Boolean = view?.exitFullscreen() ?: false

    override fun stop() {
        val current = course ?: return
        // The return of pause is divided by 1000; 95400 gives 95 seconds, while a value below
        // 1000, or no view, gives 0 and nothing is sent.
        val seconds = (view?.pause() ?: 0L) / 1000
        if (seconds > 0) {
            // The answer is ignored and failures are swallowed, so nothing here needs the main
            // thread.
            model.updateProgress(current.id, seconds).subscribeOn(Schedulers.io())
                .subscribe(object : SBRespHandler<JsonElement>() {
                    override fun onSuccess(data: JsonElement?) {}
                    override fun onFailure(e: RespException?) {}
                })
        }
    }

    override fun release() {
        view?.release()
        view = null
    }
}
