/*
 * Retrofit declarations for the speak endpoints under api/v2/speak, covering courses, series,
 * lessons, votes, rankings and comments. Each call returns an RxJava Observable of an SBResponse
 * that wraps a model from the model package. Paged lists take page and ipp query parameters and
 * return page objects carrying ipp, page, total and objects. Calls whose reply body is not
 * modelled parse it as a raw JsonElement. The user-course and series listings fix course_type=5 in
 * the path, and Retrofit appends page and ipp after it.
 */
package com.solvilix.biz.role.play.api;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBResponse;
import com.solvilix.biz.role.play.api.model.Comment;
import com.solvilix.biz.role.play.api.model.CommentPage;
import com.solvilix.biz.role.play.api.model.Course;
import com.solvilix.biz.role.play.api.model.CoursePage;
import com.solvilix.biz.role.play.api.model.LessonDetail;
import com.solvilix.biz.role.play.api.model.LessonPage;
import com.solvilix.biz.role.play.api.model.LessonRecord;
import com.solvilix.biz.role.play.api.model.RankPage;
import com.solvilix.biz.role.play.api.model.RecommendPage;
import com.solvilix.biz.role.play.api.model.RecommendStatus;
import com.solvilix.biz.role.play.api.model.RoleSelect;
import com.solvilix.biz.role.play.api.model.SeriesCourse;
import com.solvilix.biz.role.play.api.model.SeriesPage;
import com.solvilix.biz.role.play.api.model.VotePage;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 配音秀 API 接口
 */
public interface RolePlayApi {
    /*课程*/
    @GET("api/v2/speak/user/courses/?course_type=5")
    Observable<SBResponse<CoursePage>> fetchMyCourse(@Query("page") int page, @Query("ipp") int ipp);

    /**
     * The id is substituted into the path, so Retrofit encodes it as a path segment.
     */
    @GET("api/v2/speak/courses/{id}/")
    Observable<SBResponse<Course>> fetchCourse(@Path("id") String id);

    /**
     * Returns RecommendPage, whose entries each wrap a Course.
     */
    @GET("api/v2/speak/recommends/")
    Observable<SBResponse<RecommendPage>> fetchRecommendPage(@Query("page") int page, @Query("ipp") int ipp);

    /**
     * Reply is a RecommendStatus, whose status can be compared with STATE_PUBLISHED.
     */
    @GET("api/v2/speak/recommends/status/")
    Observable<SBResponse<RecommendStatus>> fetchRecommendStatus();

    @GET("api/v2/speak/series/?course_type=5")
    Observable<SBResponse<SeriesPage>> fetchSeriesPage(@Query("page") int page, @Query("ipp") int ipp);

    /**
     * Unlike the other lists, series courses arrive as a bare list with no paging fields.
     */
    @GET("api/v2/speak/series/{id}/seriescourses/")
    Observable<SBResponse<List<SeriesCourse>>> fetchSeriesCourse(@Path("id") String id);

    /**
     * Lessons of one course, paged with the same page and ipp pair as the other lists.
     */
    @GET("api/v2/speak/courses/{id}/lessons/")
    Observable<SBResponse<LessonPage>> fetchLessonPage(@Path("id") String id, @Query("page") int page, @Query("ipp") int ipp);

    /**
     * Subscribe and unsubscribe share one URL and differ only by HTTP method, POST versus DELETE.
     */
    @POST("api/v2/speak/courses/{id}/purchase/")
    Observable<SBResponse<JsonElement>> subscribeCourse(@Path("id") String id);

    @DELETE("api/v2/speak/courses/{id}/purchase/")
    Observable<SBResponse<JsonElement>> unsubscribeCourse(@Path("id") String id);

    /*课程*/

    /*脚本*/
    @GET("api/v2/speak/lessons/{id}/")
    Observable<SBResponse<LessonDetail>> fetchLessonDetail(@Path("id") String id);

    // 获取某个用户的脚本
    @GET("api/v2/speak/lessons/{id}/")
    Observable<SBResponse<LessonDetail>> fetchLessonDetail(@Path("id") String id, @Query("user_id") String userId);

    /**
     * The chosen role travels in the body as a RoleSelect holding dubberId.
     */
    @PUT("api/v2/speak/lessons/{id}/role/")
    Observable<SBResponse<JsonElement>> setLessonRole(@Path("id") String id, @Body RoleSelect param);

    // 上传数据
    @Headers({
            "Content-Type: application/json"
    })
    @PUT("api/v2/speak/lessons/{id}/learning/")
    Observable<SBResponse<JsonElement>> uploadLessonRecord(@Path("id") String id, @Body LessonRecord param);

    /**
     * Paged voter list for a lesson, with user_id sent as a query parameter alongside the paging
     * values.
     */
    @GET("api/v2/speak/lessons/{id}/vote_users/")
    Observable<SBResponse<VotePage>> fetchVotePage(@Path("id") String id, @Query("user_id") String userId, @Query("page") int page, @Query("ipp") int ipp);

    /**
     * Ranking entries arrive as RankDetail objects inside RankPage.
     */
    @GET("api/v2/speak/lessons/{id}/ranklist/")
    Observable<SBResponse<RankPage>> fetchRankPage(@Path("id") String id, @Query("page") int page, @Query("ipp") int ipp);

    /**
     * The explicit JSON header together with a map body sends the map as one JSON object; the
     * caller decides its keys.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @PUT("api/v2/speak/lessons/{id}/vote/")
    Observable<SBResponse<JsonElement>> updateVote(@Path("id") String id, @Body Map<String, String> params);

    /**
     * Uses the user/lessons prefix and returns a single Comment rather than a page.
     */
    @GET("api/v2/speak/user/lessons/{id}/comments/")
    Observable<SBResponse<Comment>> fetchMyComment(@Path("id") String id);

    /**
     * The comment body is a map chosen by the caller, posted under the lesson id.
     */
    @POST("api/v2/speak/lessons/{id}/comments/")
    Observable<SBResponse<JsonElement>> publishComment(@Path("id") String id, @Body Map<String, String> params);

    /**
     * Edits address the comment by its own id under lesson_comments, not by lesson id.
     */
    @PUT("api/v2/speak/lesson_comments/{id}/")
    Observable<SBResponse<JsonElement>> updateComment(@Path("id") String id, @Body Map<String, String> params);

    /**
     * Public comments of a lesson, paged like the other lists.
     */
    @GET("api/v2/speak/lessons/{id}/comments/")
    Observable<SBResponse<CommentPage>> fetchCommentPage(@Path("id") String id, @Query("page") int page, @Query("ipp") int ipp);
    /*脚本*/
}
