/*
 * Retrofit service for camp and exam-prep data, with every call returning an RxJava Observable.
 * Plan-scoped calls put the plan id into the URL path, while a few pass it or other keys as query
 * parameters. Progress updates and log uploads send a map or message as the JSON body and get back
 * a raw JsonElement, not a mapped model. Some reads chain together: CheckinActivity calls
 * fetchEntranceInfo first and feeds its plan id into fetchCampUserPlan. Paper browsing moves from
 * paper sets by plan, to papers by set id, to one paper's sections.
 */
package com.solvilix.biz.exam.plan.common.api

import com.google.gson.JsonElement
import com.solvilix.biz.exam.plan.common.api.model.CampDailyTaskWrapper
import com.solvilix.biz.exam.plan.common.api.model.CampEntrance
import com.solvilix.biz.exam.plan.common.api.model.CampUserPlan
import com.solvilix.biz.exam.plan.common.api.model.CheckInUserWrapper
import com.solvilix.biz.exam.plan.common.api.model.LectureSheetWrapper
import com.solvilix.biz.exam.plan.common.api.model.ListenSection
import com.solvilix.biz.exam.plan.common.api.model.MediaCourse
import com.solvilix.biz.exam.plan.common.api.model.NoticeWrapper
import com.solvilix.biz.exam.plan.common.api.model.PaperListWrapper
import com.solvilix.biz.exam.plan.common.api.model.PaperSectionWrapper
import com.solvilix.biz.exam.plan.common.api.model.PaperSets
import com.solvilix.biz.exam.plan.common.api.model.VideoCourseListWrapper
import com.solvilix.biz.exam.plan.common.api.model.VideoMetaData
import com.solvilix.biz.exam.plan.common.helper.TraceLogMessage
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

/**
 * Path values replace the matching braces in the URL, and query values are appended, so a blank
 * path id yields an empty segment.
 */
interface WelriZaApi {

    /**
     * 通过 planId 获取 CampDailyTask
     */
    @GET("preparation/camp/plans/{plan_id}/userdailytasks/")
    fun fetchCampDailyTask(@Path("plan_id") planId: String, @Query("date") date: String): Observable<CampDailyTaskWrapper>

    /**
     * 更新单词、语法学习进度
     */
    @PUT("preparation/camp/plans/{plan_id}/userlearnings/words/")
    fun updateUserWordLearning(@Path("plan_id") planId: String, @Body params: Map<String, Boolean>): Observable<JsonElement>

    /**
     * 上传估分日志
     */
    @POST("exam_base/tp_camp/qscore_beat")
    fun uploadQscoreTraceLog(@Body params: Map<String, String>): Observable<JsonElement>

    /**
     * 上传训练营打点日志
     */
    @POST("preparation/camp/mobile/log")
    fun uploadTraceLog(@Body params: TraceLogMessage): Observable<JsonElement>

    /**
     * 上传埋点动作
     */
    @POST("prophet/user_event/beat")
    fun uploadCampTraceLog(@Body params: Map<String, String>): Observable<JsonElement>

    /**
     * 获取通知
     */
    @GET("preparation/notice/notices/new/")
    fun fetchNoticeWrapper(): Observable<NoticeWrapper>

    /**
     * 获取讲义列表
     */
    @GET("preparation/camp/plans/{plan_id}/lecture_sheet/")
    fun fetchLectureSheet(@Path("plan_id") planId: String): Observable<LectureSheetWrapper>

    /**
     * 获取最近打卡用户
     */
    @GET("preparation/camp/plans/{plan_id}/recent_checkin_users")
    fun fetchCheckInUserWrapper(@Path("plan_id") planId: String): Observable<CheckInUserWrapper>

    /**
     * 刷卷子使用
     */

    @GET("preparation/cet_authentic_papers/paper_sets/")
    fun fetchCetPaperSets(@Query("plan_id") planId: String): Observable<PaperSets>

    /**
     * This call is keyed by a paper set id in the query, while fetchCetPaperSets takes the plan
     * id.
     */
    @GET("preparation/cet_authentic_papers/papers/")
    fun fetchCetPaperListWrapper(@Query("paper_set_id") paperSetId: String): Observable<PaperListWrapper>

    /**
     * 进入训练营
     */
    @GET("preparation/camp/enter_user_info/")
    fun fetchEntranceInfo(): Observable<CampEntrance>

    /**
     * 获取 CampUserPlan
     */
    @GET("preparation/camp/user_plans/{plan_id}/")
    fun fetchCampUserPlan(@Path("plan_id") planId: String): Observable<CampUserPlan>

    /**
     * The argument named planId fills the paper's {id} path segment, so callers must pass a paper
     * id here.
     */
    @GET("preparation/cet_authentic_papers/papers/{id}/")
    fun fetchPaperSectionWrapper(@Path("id") planId: String): Observable<PaperSectionWrapper>

    /**
     * 获取听力音频
     */
    @GET("preparation/cet_authentic_papers/listening_sections/{id}/")
    fun fetchListeningSection(@Path("id") id: String): Observable<ListenSection>

    /**
     * 获取视频列表
     */
    @GET("preparation/cet_authentic_papers/video_courses/")
    fun fetchVideoCourses(@Query("level") level: Int): Observable<VideoCourseListWrapper>

    /**
     * 获取视频元数据
     */
    @GET("preparation/cet_authentic_papers/video_courses/{id}/")
    fun fetchVideoMetaData(@Path("id") id: String): Observable<VideoMetaData>

    /**
     * 获取多媒体课程
     */
    @GET("preparation/multimedia_course/courses/{id}/")
    fun fetchMediaCourse(@Path("id") id: String): Observable<MediaCourse>

    /**
     * 更新听/看状态
     */
    @PUT("preparation/multimedia_course/courses/{id}/user_course/")
    fun updateCourseStatus(@Path("id") id: String,@Body body: Map<String, Long>): Observable<JsonElement>

}
