/*
 * Toggles a user's subscription to a course. subscribeCourse picks a delete or create request from
 * the course's current hasSubscribed flag, runs it on the IO scheduler and delivers the result on
 * the main thread until the activity is destroyed. Both outcomes dismiss the progress dialog,
 * which this helper never shows itself. On success the caller's callback runs and a KeyFlagPair is
 * posted on the bus; on error the message is toasted.
 */
package com.solvilix.speak.learning.extensive.course

import com.solvilix.biz.common.BizActivity
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.common.model.UserCourseSlim
import com.solvilix.speak.common.model.UserProfile
import com.trello.rxlifecycle.android.ActivityEvent
import event.bus.BusUtils
import rx.Subscriber
import rx.schedulers.Schedulers
import rx.android.schedulers.AndroidSchedulers

class CourseSubscribeHelper {

    private fun onSubscribeSuccess(activity: BizActivity, course: UserCourseSlim, userProfile: UserProfile, onSuccess: ((UserCourseSlim) -> Unit)) {
        if (course.hasSubscribed) {
        }
        onSuccess.invoke(course)
        // Posted after onSuccess has run, so the pair carries hasSubscribed as the callback left
        // it; this helper never changes the flag itself.
        val pair = KeyFlagPair(course.id, course.hasSubscribed)
        BusUtils.post(pair)
    }

    fun subscribeCourse(activity: BizActivity, course: UserCourseSlim, userProfile: UserProfile, onSuccess: ((UserCourseSlim) -> Unit)) {
        // A subscribed course (hasSubscribed true) leads to deleteUserCourse, an unsubscribed one
        // to createUserCourse.
        val subscribeCourse = if (course.hasSubscribed) {
            ExtensiveService.getInstance(activity).deleteUserCourse(course.id)
        } else {
            ExtensiveService.getInstance(activity).createUserCourse(course.id)
        }
        subscribeCourse
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .compose(activity.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe(object : Subscriber<Void>() {
                override fun onCompleted() {}

                override fun onError(e: Throwable) {
                    activity.dismissProgressDialog()
                    activity.showToast(e.message ?: "未知错误")
                }

                override fun onNext(t: Void?) {
                    activity.dismissProgressDialog()
                    onSubscribeSuccess(activity, course, userProfile, onSuccess)
                }
            })
    }
}
