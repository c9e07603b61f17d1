/*
 * Declares the view side of the plan page, with PlanEventListener as its LoadingView type
 * argument. It covers loading, refresh, error and empty states, lesson display and review,
 * progress and study-time figures, summaries, playback state, service binding and pause/resume.
 */
package app.plan.view

import android.view.View
import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.common.model.UserDailySummary
import com.solvilix.speak.common.model.UserSummary
import com.solvilix.speak.home.plan.presenter.PlanEventListener
import com.solvilix.speak.learning.extensive.model.Lesson
import mvp.base.LoadingView

interface PlanPageView:LoadingView<PlanEventListener> {

    fun refreshData()

    fun showError()

    fun setRefreshing(boolean: Boolean)

    fun setLoading(boolean: Boolean)

    fun showEmptyState()

    fun showLesson(lesson: Lesson)

    fun updateProgress(finish: Long, total: Long)

    fun updateStudyTime(finish: Long, total: Long)

    /**
     * Each summary argument is nullable, so implementations must handle any of them being absent.
     */
    fun showSummary(refreshed: Boolean,dailySummary: UserDailySummary?,weekSummary: ExtensiveApi.UserWeekSummary?,userSummary: UserSummary?)

    fun setCardVisible(visible: Boolean)

    fun onLessonSelected(lesson: Lesson)

    fun getView(): View

    fun pause()

    fun resume()

    fun bindService()

    fun unbindService()

    fun setPlaying(playing: Boolean)

    fun openReview(lesson: Lesson)

    fun setShouldShowRemindTip(show: Boolean)

    fun showStudyCounts(wordCount: Int, studyDays: Int)
}
