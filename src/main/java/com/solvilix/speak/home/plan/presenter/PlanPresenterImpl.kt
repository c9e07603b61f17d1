/*
 * Drives the plan page. It loads summary and study statistics through the model and mirrors a
 * bound playback core's state on the view. onAttach must run first: it fetches the view, installs
 * a PlanEventListener routed to the private handlers, binds the service and registers for bus
 * events, and onDetach undoes these. Once the service connects, the core is wrapped and a
 * ListenerStub is added so playback callbacks update the view. Each fetch zips model streams on
 * the io scheduler, writes them into the single StatsCache in planData and delivers it on the main
 * thread.
 */
package com.solvilix.speak.home.plan.presenter

import android.os.RemoteException
import app.userstats.UserStatsModel
import com.solvilix.base.http.SBRespHandler
import com.solvilix.base.http.exception.RespException
import com.solvilix.speak.home.thiz.event.ForceStopEvent
import com.solvilix.speak.home.thiz.event.NavigationSwitchEvent
import com.solvilix.speak.home.thiz.event.SyncEvent
import com.solvilix.speak.learning.extensive.core.ExtensiveCore
import com.solvilix.speak.learning.extensive.core.ExtensiveCoreWrapper
import com.solvilix.speak.learning.extensive.core.ExtensiveListenerStub
import com.solvilix.speak.learning.extensive.model.Lesson
import event.bus.BusUtils
import mvp.base.BasePresenter
import app.plan.view.PlanPageView
import schedulers.UiSchedulers
import logging.Logger

class PlanPresenterImpl : PlanPresenter,
    BasePresenter<UserStatsModel, PlanPageView>() {

    private var serviceConnected = false
    /**
     * Set in onAttach; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var mPlanView: PlanPageView
    /**
     * Null until the service connects and again after it disconnects; every use goes through a
     * safe call, so playback actions do nothing while it is null.
     */
    private var coreWrapper: ExtensiveCoreWrapper? = null
    /**
     * One instance, so the listener added on connect is the same object removed in onDetach.
     */
    private val listenerStub: ListenerStub = ListenerStub()
    /**
     * Both fetches mutate and emit this same object, so a summary-only refresh keeps wordCount,
     * studyDays and autoRefresh from the last full load.
     */
    private val planData = UserStatsModel.StatsCache()

    private fun logError(msg: String, t: Throwable) = Logger.error("PlanPresenterImpl", msg, t)

    /**
     * The event listener is installed before bindService so connection callbacks from the view
     * have a handler.
     */
    override fun onAttach() {
        mPlanView = getView(PlanPageView::class.java)
        mPlanView.setEventListener(object : PlanEventListener {
            override fun onServiceDisconnected() {
                handleServiceDisconnected()
            }

            override fun onToggle() {
                togglePlayback()
            }

            override fun onServiceConnected(extensiveCore: ExtensiveCore) {
                handleServiceConnected(extensiveCore)
            }

            override fun onStop() {
                stopPlayback()
            }

            override fun onCurrentLessonClick() {
                showCurrentLesson()
            }
        })
        mPlanView.bindService()
        BusUtils.register(this)
    }

    /**
     * The listener is removed only when a wrapper exists.
     */
    override fun onDetach() {
        coreWrapper?.removeListener(listenerStub)
        mPlanView.unbindService()
        BusUtils.unregister(this)
    }

    override fun loadPlanData() = fetchPlanData()

    /**
     * Subscribes to seven model requests, each on the io scheduler. Zip emits only once every one
     * has produced a value, and an error from any source ends the combined stream.
     */
    private fun fetchPlanData() {
        val userProfile = model
                .fetchUserProfile()
                .subscribeOn(rx.schedulers.Schedulers.io())
        val dailySummary = model
                .fetchDailySummary()
                .subscribeOn(rx.schedulers.Schedulers.io())
        val userWeekSummary = model
                .fetchUserWeekSummary()
                .subscribeOn(rx.schedulers.Schedulers.io())
        val summary = model
                .fetchSummary()
                .subscribeOn(rx.schedulers.Schedulers.io())
        val studyPlans = model
                .fetchStudyPlans()
                .subscribeOn(rx.schedulers.Schedulers.io())
        val userCourses = model
                .fetchUserCourses()
                .subscribeOn(rx.schedulers.Schedulers.io())
        val reminderSetting = model
                .fetchWeChatRemindSetting2()
                .subscribeOn(rx.schedulers.Schedulers.io())
        // Combines all seven requests into the shared cache object
        val cache = rx.Observable.zip(userProfile,
                dailySummary,
                userWeekSummary,
                summary,
                studyPlans,
                userCourses,
                reminderSetting) { profile, todaySummary, latestWeekSummary, learningSummary, plans, courses, wechatStatus ->
            planData.loaded = profile != null && profile.isVip
            planData.dailySummary = todaySummary
            planData.weekSummary = latestWeekSummary
            planData.summary = learningSummary
            // studyDays comes from the courses total and wordCount from the plans list size; each
            // falls back to 0 when the response or field is null.
            planData.studyDays = courses?.total ?: 0
            planData.wordCount = plans?.objects?.size ?: 0
            // True only for a non-null setting whose status equals 0.
            planData.autoRefresh = wechatStatus != null && (wechatStatus.status == 0)
            planData
        }
        // The result is observed on the main thread because every handler below touches the view.
        addSubscription(cache.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(object : SBRespHandler<UserStatsModel.StatsCache>() {
                    // Loading shows when the subscription starts and is hidden in onSuccess.
                    override fun onStart() {
                        mPlanView.showLoading()
                    }

                    override fun onSuccess(data: UserStatsModel.StatsCache) {
                        mPlanView.hideLoading()
                        mPlanView.showSummary(data.loaded, data.dailySummary, data.weekSummary, data.summary)
                        mPlanView.showStudyCounts(data.wordCount, data.studyDays)
                        mPlanView.setShouldShowRemindTip(data.autoRefresh)
                    }

                    override fun onFailure(e: RespException?) {
                        mPlanView.onRetry()
                    }
                }))
    }

    /**
     * Refreshes only the four summary streams, used on sync and study-tab events, without a
     * loading indicator.
     */
    private fun fetchUserDailySummary() {
        val profile = model
                .fetchUserProfile()
                .subscribeOn(rx.schedulers.Schedulers.io())
        val dailySummary = model
                .fetchDailySummary()
                .subscribeOn(rx.schedulers.Schedulers.io())
        val weekSummary = model
                .fetchUserWeekSummary()
                .subscribeOn(rx.schedulers.Schedulers.io())
        val learningSummary = model
                .fetchSummary()
                .subscribeOn(rx.schedulers.Schedulers.io())
        // loaded becomes true only for a non-null profile with isVip set.
        val cache = rx.Observable.zip(profile, dailySummary, weekSummary, learningSummary) { userProfile, userDailySummary, userWeekSummary, summary ->
            planData.loaded = userProfile != null && userProfile.isVip
            planData.dailySummary = userDailySummary
            planData.weekSummary = userWeekSummary
            planData.summary = summary
            planData
        }
        addSubscription(cache.subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(object : SBRespHandler<UserStatsModel.StatsCache>() {
                    override fun onSuccess(data: UserStatsModel.StatsCache) {
                        mPlanView.showSummary(data.loaded, data.dailySummary, data.weekSummary, data.summary)
                    }
                }))
    }

    /**
     * Does nothing when no core is connected or it has no current lesson.
     */
    private fun showCurrentLesson() {
        coreWrapper?.lesson?.let {
            mPlanView.openReview(it)
        }
    }

    /**
     * Other tab switches are ignored.
     */
    fun onEventMainThread(event: NavigationSwitchEvent) {
        if (event.isStudyTab) {
            fetchUserDailySummary()
            mPlanView.refreshData()
        }
    }

    fun onEventMainThread(event: SyncEvent) = fetchUserDailySummary()

    /**
     * stopPlayback below posts this event type.
     */
    fun onEventMainThread(event: ForceStopEvent) = mPlanView.setPlaying(false)

    /**
     * An inner class so callbacks reach mPlanView. A play callback puts the view into loading and
     * playing state. Completion and pause clear loading only, and an error clears playing.
     * Buffering, learning-status and lesson-completion callbacks are ignored.
     */
    private inner class ListenerStub : ExtensiveListenerStub("Plan") {
        override fun renderCompleted(lesson: Lesson) {
            mPlanView.setLoading(false)
        }

        override fun renderSeek(position: Long, duration: Long) =
                mPlanView.updateProgress(position, duration)

        override fun renderError(errorCode: Int, msg: String) =
                mPlanView.setPlaying(false)

        override fun renderBuffering(buffering: Boolean) {}

        override fun renderPause() {
            mPlanView.setLoading(false)
        }

        override fun renderPlay(lesson: Lesson) {
            this@PlanPresenterImpl.playLesson(lesson)
        }

        override fun renderLearningStatusChanged(learnedTime: Long, totalTime: Long) {}

        override fun renderLessonCompleted(lesson: Lesson) {}
    }

    /**
     * Remote errors from the wrapped core go to the logger. If a lesson is already playing when
     * the connection is made, the view switches to playing at once.
     */
    private fun handleServiceConnected(extensiveCore: ExtensiveCore) {
        serviceConnected = true
        coreWrapper = object : ExtensiveCoreWrapper(extensiveCore) {
            override fun onRemoteError(remoteException: RemoteException) {
                logError(remoteException)
            }
        }
        coreWrapper?.addListener(listenerStub)
        coreWrapper?.lesson?.let {
            // A null result from the wrapper is treated as not playing.
            if (coreWrapper?.isPlaying ?: false) {
                playLesson(it)
            }
        }
    }

    private fun handleServiceDisconnected() {
        // Until the next connection, toggle, stop and current-lesson taps reach no core.
        coreWrapper = null
        mPlanView.setPlaying(false)
    }

    /**
     * The view is marked stopped and ForceStopEvent is posted even when no core is connected.
     */
    private fun stopPlayback() {
        coreWrapper?.stop()
        mPlanView.setPlaying(false)
        BusUtils.post(ForceStopEvent())
    }

    private fun logError(remoteException: RemoteException) = logError("remote error", remoteException)

    /**
     * Loading stays on until renderCompleted or renderPause clears it.
     */
    private fun playLesson(lesson: Lesson) {
        mPlanView.showLesson(lesson)
        mPlanView.setLoading(true)
        mPlanView.setPlaying(true)
    }

    /**
     * View state is not changed here; it follows the listener callbacks.
     */
    private fun togglePlayback() {
        coreWrapper?.toggle()
    }
}
