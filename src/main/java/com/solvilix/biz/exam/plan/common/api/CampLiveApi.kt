/*
 * Retrofit RxJava calls that fetch an IM user signature for a plan id, sent as a query parameter,
 * and the list of live courses.
 */
package com.solvilix.biz.exam.plan.common.api

import com.solvilix.biz.exam.plan.common.api.model.CampLiveWrapper
import com.solvilix.biz.broadcast.common.api.model.IMUserSig
import retrofit2.http.GET
import retrofit2.http.Query
import rx.Observable

interface CampLiveApi {

    // 获取专属直播间IM账号密钥
    @GET("preparation/lc/im/user_sig")
    fun fetchIMUserSig(@Query("plan_id") planId: String): Observable<IMUserSig>

    @GET("preparation/lc/courses")
    fun fetchCampLiveList(): Observable<CampLiveWrapper>
}
