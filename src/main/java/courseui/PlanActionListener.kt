/*
 * Declares the callbacks that study-plan list rows use to report user actions and to ask the host
 * to show tasks, plans, messages or an empty state. It extends AdapterEvents.AdapterListener, so
 * it can serve as a holder's listener type, as ExamPrepBannerHolder uses it.
 */
package courseui

import com.solvilix.speak.common.model.TodayAlbumTask
import com.solvilix.speak.common.model.TodayIntensiveTask
import com.solvilix.speak.common.model.UserStudyPlan
import adapter.AdapterEvents
import java.util.ArrayList

interface PlanActionListener : AdapterEvents.AdapterListener {
    fun showTodayIntensive(task: TodayIntensiveTask)
    fun openStudyPlanDetail(plan: UserStudyPlan, pos: Int)
    fun startStudyPlan(plan: UserStudyPlan, pos: Int)
    fun showEmpty()
    fun showMessage(msg: String?)
    fun showTodayAlbum(task: TodayAlbumTask, position: Int)
    /**
     * ExamPrepBannerHolder calls this with the banner's title right after routing its redirect
     * URL.
     */
    fun openRedirect(url: String)
    fun showStudyPlans(plans: ArrayList<UserStudyPlan>)
    fun onStudyPlanClick(plan: UserStudyPlan, pos: Int)
    fun onAlbumPlanClick(plan: UserStudyPlan, pos: Int)
    fun onIntensivePlanClick(plan: UserStudyPlan, pos: Int)
    fun onTaskClick(task: TodayIntensiveTask)
    fun onCardClick(plan: UserStudyPlan, pos: Int)
    fun onDeleteClick(plan: UserStudyPlan, pos: Int)
    fun onBuyClick(url: String?)
}
