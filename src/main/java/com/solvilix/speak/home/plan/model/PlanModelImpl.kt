/*
 * Supplies home plan data as RxJava 1 Observables taken from the ExtensiveService and
 * ListenService singletons for the model's context. Most fetches attach onErrorResumeNext with a
 * companion function that swaps any failure for one default-constructed object, so subscribers get
 * a value instead of an error. The methods share no state besides the context and can be called in
 * any order.
 */
package com.solvilix.speak.home.plan.model

import android.content.Context
import app.userstats.UserStatsModel
import com.solvilix.biz.common.mvp3.SBMvpModel
import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.common.api.service.ListenService
import com.solvilix.speak.common.model.Page
import com.solvilix.speak.common.model.UserCourse
import com.solvilix.speak.common.model.UserDailySummary
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.common.model.UserStudyPlan
import com.solvilix.speak.common.model.UserSummary
import com.solvilix.speak.common.model.WeChatRemindSetting
import rx.Observable

class PlanModelImpl(context: Context) : SBMvpModel(context), UserStatsModel {

    /**
     * The course page is fetched with the fixed arguments 1 and 20, and a failure becomes a
     * default Page through emptyPageOnError.
     */
    override fun fetchUserCourses(): Observable<Page<UserCourse>> {
        return ExtensiveService.getInstance(context)
            .getUserCourses(1, 20)
            .onErrorResumeNext(::emptyPageOnError)
    }

    override fun fetchUserProfile(): Observable<UserProfile> {
        return ListenService.getInstance(context)
            .fetchUserProfile().onErrorResumeNext(::emptyProfileOnError)
    }

    override fun fetchUserWeekSummary(): Observable<ExtensiveApi.UserWeekSummary> {
        return ExtensiveService.getInstance(context)
            .getUserWeekSummary()
            .onErrorResumeNext(::emptyWeekSummaryOnError)
    }

    override fun fetchSummary(): Observable<UserSummary> {
        return ExtensiveService.getInstance(context)
            .getUserSummary()
            .onErrorResumeNext(::emptySummaryOnError)
    }

    /**
     * No fallback is attached here, so an error from this observable reaches the subscriber.
     */
    override fun fetchStudyPlans(): Observable<Page<UserStudyPlan>> {
        return ListenService.getInstance(context)
            .fetchUserStudyPlan(1, 10, 1)
    }

    /**
     * Requests the setting under this fixed key; as with the study plans, errors are passed
     * through unchanged.
     */
    override fun fetchWeChatRemindSetting2(): Observable<WeChatRemindSetting> {
        return ListenService.getInstance(context).fetchWeChatRemindSetting("wechat_listenspeak")
    }

    override fun fetchDailySummary(): Observable<UserDailySummary> {
        return ExtensiveService.getInstance(context)
            .getUserDailySummary()
            .onErrorResumeNext(::emptyDailySummaryOnError)
    }

    companion object {
        /**
         * Each fallback ignores the error and emits one fresh instance before completing, so a
         * failed course request yields a single default Page.
         */
        private fun emptyPageOnError(error: Throwable): Observable<Page<UserCourse>> {
            return Observable.just(Page())
        }

        private fun emptyProfileOnError(error: Throwable): Observable<UserProfile> {
            return Observable.just(UserProfile())
        }

        private fun emptyWeekSummaryOnError(error: Throwable): Observable<ExtensiveApi.UserWeekSummary> {
            return Observable.just(ExtensiveApi.UserWeekSummary())
        }

        private fun emptySummaryOnError(error: Throwable): Observable<UserSummary> {
            return Observable.just(UserSummary())
        }

        private fun emptyDailySummaryOnError(error: Throwable): Observable<UserDailySummary> {
            return Observable.just(UserDailySummary())
        }
    }
}
