/*
 * A single Retrofit GET for today's word stats, emitting the TodayWordStatus wrapped in an
 * SBResponse.
 */
package com.solvilix.biz.exam.plan.common.api

import com.solvilix.base.http.SBResponse
import com.solvilix.biz.exam.plan.common.api.model.TodayWordStatus
import retrofit2.http.GET
import rx.Observable

interface TodayWordApi {


    /**
     * 获取今日记词状态
     */
    @GET("api/v1/bdc/stats/today/")
    fun fetchWordStats(): Observable<SBResponse<TodayWordStatus>>
}
