/*
 * Contract the course video screen calls: attachView, setModel and setLifecycle before
 * setCourseId, which starts the load; start installs the retry, stop saves progress when the
 * screen leaves, and release drops the view.
 */
package com.solvilix.biz.exam.plan.course.presenter

import com.solvilix.biz.exam.plan.course.model.CourseVideoModelImpl
import com.solvilix.biz.exam.plan.course.view.CourseVideoViewImpl
import com.trello.rxlifecycle.LifecycleProvider
import com.trello.rxlifecycle.android.ActivityEvent

/** The course video screen's presenter: loads the course into the view, keeps the place reached. */
interface CoursePresenter {
    fun attachView(view: CourseVideoViewImpl?)
    fun setModel(model: CourseVideoModelImpl)
    fun setLifecycle(lifecycle: LifecycleProvider<ActivityEvent>)
    fun start()
    fun setCourseId(courseId: String?)
    /** True when the view used the back press (leaving full screen). */
    fun handleBackPressed(): Boolean
    fun stop()
    fun release()
}
