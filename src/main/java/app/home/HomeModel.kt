/*
 * Declares the data fetches behind the home screen as a model contract. Each fetch returns an rx
 * Observable, and most result types have a matching field in the nested HomeState, a plain mutable
 * holder where loaded results can sit together. Plan settings and study plans each have a primary
 * and a secondary field of the same type, so two result sets can be held side by side.
 */
package app.home

import com.google.gson.JsonElement
import com.solvilix.speak.common.model.AdvBanner
import com.solvilix.speak.common.model.HomeWelroTraUpgradeHint
import com.solvilix.speak.common.model.HomeMemberOrderBean
import com.solvilix.speak.common.model.HomeModelPage
import com.solvilix.speak.common.model.ListenStatistics
import com.solvilix.speak.common.model.MainGoal
import com.solvilix.speak.common.model.MemberAlbumPages
import com.solvilix.speak.common.model.Page
import com.solvilix.speak.common.model.PlanLevel
import com.solvilix.speak.common.model.StudyPlan
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.common.model.UserSummary
import com.solvilix.tools.mvp.model.IMvpModel
import rx.Observable

/**
 * Each fetch returns an rx Observable stream; nothing is requested until it is subscribed, and failures
 * arrive through that stream.
 */
interface HomeModel : IMvpModel {
    /**
     * 拉取用户信息
     */
    fun fetchUserProfile(): Observable<UserProfile>

    /**
     * 拉取用户汇总信息
     */
    fun fetchUserSummary(): Observable<UserSummary>

    /**
     * 拉取计划开关信息
     */
    fun fetchPlanSettings(tag: Int): Observable<HomeModelPage<JsonElement>>

    /**
     * The result comes wrapped in a Page, while the matching HomeState.memberOrders field holds a
     * plain List of the same bean type.
     */
    fun fetchHomeMemberModuleOrder(): Observable<Page<HomeMemberOrderBean>>

    /**
     * The result type matches HomeState.welroTraUpgradeHint, which holds a single nullable value.
     */
    fun fetchWelroTraUpgradeHint(): Observable<HomeWelroTraUpgradeHint>

    /**
     * 拉取听力宣传
     */
    fun fetchListenPromotion(): Observable<AdvBanner>

    /**
     * 拉取听力统计
     */
    fun fetchListenStatistics(): Observable<ListenStatistics>

    /**
     * 拉取会员主目标分页列表
     */
    fun fetchMainGoals2():Observable<Page<MainGoal>>

    /**
     * 拉取会员计划档位
     */
    fun fetchPlanLevels2(): Observable<Page<PlanLevel>>

    /**
     * 拉取会员专辑列表（教练制定课程）
     */
    fun fetchMemberAlbums2(): Observable<MemberAlbumPages>

    /**
     * 拉取培养计划列表
     */
    fun fetchStudyPlans(limit: Int, page_token: String): Observable<Page<StudyPlan>>

    /**
     * 拉取听力跟读计划列表
     */
    fun fetchStudyPlansByCourse(limit: Int, pageToken: String): Observable<Page<StudyPlan>>

    /**
     * 拉取培养计划和听力跟读所有计划列表（不分页）
     */
    fun fetchAllStudyPlans(): Observable<Page<StudyPlan>>

    /**
     * Every data field starts as null and has no constructor argument, so readers must handle a
     * value that has not been assigned yet; only visible has a non-null default.
     */
    class HomeState {
        var userProfile: UserProfile? = null
        var userSummary: UserSummary? = null
        var listenStatistics: ListenStatistics? = null
        var advBanner: AdvBanner? = null
        var mainGoals: List<MainGoal>? = null // 会员主目标
        var studyPlans: List<StudyPlan>? = null // 培养计划
        var planLevels:List<PlanLevel>? = null // 计划等级
        var secondaryStudyPlans: List<StudyPlan>? = null // 二级培养计划
        var courseDetails: List<MemberAlbumPages.CourseDetail>? = null // 教练对应专辑
        var planSettings: HomeModelPage<JsonElement>? = null
        // This has the same type as planSettings, so a second plan-settings page can be kept next
        // to the first.
        var secondaryPlanSettings: HomeModelPage<JsonElement>? = null
        var welroTraUpgradeHint: HomeWelroTraUpgradeHint? = null // 大会员升级提示弹窗
        var memberOrders: List<HomeMemberOrderBean>? = null // 首页会员模块顺序
        // Defaults to true, so a new state counts as visible until something sets it to false.
        var visible: Boolean = true
    }
}
