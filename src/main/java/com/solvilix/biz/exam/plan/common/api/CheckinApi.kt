/*
 * Two Retrofit calls on the same plan check-in path: GET reads the current status and PUT performs
 * a check-in. Both put the plan id in the path and emit a CheckinStatus.
 */
package com.solvilix.biz.exam.plan.common.api

import com.solvilix.biz.exam.plan.common.api.model.CheckinStatus
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import rx.Observable

interface CheckinApi {

    /**
     * 获取打卡状态
     */
    @GET("preparation/camp/plans/{plan_id}/checkin")
    fun fetchCheckinStatus(@Path("plan_id") planId: String): Observable<CheckinStatus>

    /**
     * 打卡
     */
    @PUT("preparation/camp/plans/{plan_id}/checkin")
    fun createCheckin(@Path("plan_id") planId: String): Observable<CheckinStatus>
}
