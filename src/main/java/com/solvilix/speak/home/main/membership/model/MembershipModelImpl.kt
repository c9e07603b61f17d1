/*
 * Data layer of the membership home screen: each HomeModel method forwards to one API service and
 * returns that service's Observable without changing it. KtListenApiService and MemberApiService
 * are used through a shared instance, while ListenService, PlanService and ExtensiveService are
 * fetched on every call with the model's context. Only the module order and the listen promotion
 * swallow failures; every other request passes its errors on to the subscriber.
 */
package com.solvilix.speak.home.main.membership.model

import android.content.Context
import app.home.HomeModel
import com.google.gson.JsonElement
import com.solvilix.biz.common.mvp3.SBMvpModel
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.common.api.service.KtListenApiService
import com.solvilix.speak.common.api.service.ListenService
import com.solvilix.speak.common.api.service.MemberApiService
import com.solvilix.speak.common.api.service.PlanService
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
import rx.Observable

class MembershipModelImpl(context: Context) : SBMvpModel(context), HomeModel {

    override fun fetchWelroTraUpgradeHint(): Observable<HomeWelroTraUpgradeHint> {
        return MemberApiService.instance.fetchWelroTraUpgradeHint()
    }

    override fun fetchHomeMemberModuleOrder(): Observable<Page<HomeMemberOrderBean>> {
        // A failed request becomes a single null item followed by completion, so subscribers must
        // accept a null order page instead of an error.
        return KtListenApiService.instance.fetchHomeMemberModuleOrder()
                .onErrorReturn { t: Throwable -> null }
    }

    override fun fetchListenPromotion(): Observable<AdvBanner> {
        // Errors are handled the same way as for the module order; the banner request passes the
        // fixed value 4.
        return KtListenApiService.instance.fetchBanner(4).onErrorReturn { e: Throwable -> null }
    }

    override fun fetchListenStatistics(): Observable<ListenStatistics> {
        return ListenService.getInstance(context).fetchListenStatistics()
    }

    override fun fetchPlanSettings(userMode: Int): Observable<HomeModelPage<JsonElement>> {
        return PlanService.getInstance(context).fetchPlanSettings(userMode)
    }

    override fun fetchUserProfile(): Observable<UserProfile> {
        return ListenService.getInstance(context).fetchUserProfile()
    }

    override fun fetchUserSummary(): Observable<UserSummary> {
        return ExtensiveService.getInstance(context).getUserSummary()
    }

    override fun fetchMainGoals2(): Observable<Page<MainGoal>> {
        return PlanService.getInstance(context).fetchMainGoals()
    }

    override fun fetchPlanLevels2(): Observable<Page<PlanLevel>> {
        return PlanService.getInstance(context).fetchPlanLevels(1)
    }

    override fun fetchMemberAlbums2(): Observable<MemberAlbumPages> {
        return ListenService.getInstance(context).fetchMemberAlbums()
    }

    override fun fetchStudyPlans(courseType: Int, levelId: String): Observable<Page<StudyPlan>> {
        // Level-based plans: this passes the same fixed 18 as fetchStudyPlansByCourse, and the two
        // differ only in the service call and in whether a level id or a main goal id is sent.
        return PlanService.getInstance(context).fetchLevelPlans(18, courseType, levelId)
    }

    override fun fetchStudyPlansByCourse(courseType: Int, mainGoalId: String): Observable<Page<StudyPlan>> {
        return PlanService.getInstance(context).fetchGoalPlans(18, courseType, mainGoalId)
    }

    override fun fetchAllStudyPlans(): Observable<Page<StudyPlan>> {
        // Unlike the two plan lookups above, this takes no filter and asks ListenService for
        // recommendations with the fixed value 4.
        return ListenService.getInstance(context).fetchListenPlanRecommend(4)
    }
}
