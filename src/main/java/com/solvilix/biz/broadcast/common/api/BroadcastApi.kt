package com.solvilix.biz.broadcast.common.api

import com.google.gson.JsonElement
import com.solvilix.biz.broadcast.common.api.model.BroadcastData
import com.solvilix.biz.broadcast.common.api.model.BroadcastWrapper
import com.solvilix.biz.broadcast.common.api.model.IMStaffsWrapper
import com.solvilix.biz.broadcast.common.api.model.IMUserSig
import com.solvilix.biz.broadcast.common.api.model.SensitiveWords
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

/**
 * Retrofit endpoints for live rooms, courses, IM signatures, staff and sensitive words; each
 * method returns an RxJava 1 Observable that emits the parsed response body, so the Retrofit
 * instance needs an RxJava call adapter.
 */
interface BroadcastApi {

    /**
     * 请求广播数据
     */
    @GET("theater/live_rooms/{live_room_id}")
    fun fetchBroadcast(@Path("live_room_id") playId: String): Observable<BroadcastData>

    /**
     * A paged list: ipp=20 and page=2 give preparation/lc/courses?ipp=20&page=2.
     */
    @GET("preparation/lc/courses")
    fun fetchBroadcastList(@Query("ipp") ipp: Int, @Query("page") page: Int): Observable<BroadcastWrapper>

    /**
     * The courseId argument is sent as the plan_id query parameter.
     */
    @GET("preparation/lc/im/user_sig")
    fun fetchIMUserSig(@Query("plan_id") courseId: String): Observable<IMUserSig>

    @GET("theater/chat_room/user_sig")
    fun fetchCommonIMUserSig(): Observable<IMUserSig>

    @GET("preparation/lc/courses/{course_id}/staffs")
    fun fetchIMStaffs(@Path("course_id") courseId: String) : Observable<IMStaffsWrapper>

    @GET("preparation/lc/sensitive_words")
    fun fetchSensitiveWords(): Observable<SensitiveWords>

    /**
     * The map is sent as the request body, and the reply is kept as a raw JsonElement rather than
     * a model.
     */
    @POST("theater/sensitive_word/beat")
    fun traceSensitiveWordLog(@Body body: Map<String, String>): Observable<JsonElement>

}
