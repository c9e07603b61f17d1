/*
 * Retrofit contract for the server's speak endpoints: course catalogues and pages, course
 * purchase, units, lessons and their learning results, comments, series, story purchases, user
 * stats, sentences and dubbers. Each method returns an RxJava Observable of SBResponse, so no
 * request is sent until a caller subscribes, and the declared body type tells the converter how to
 * parse the payload. Calls that only acknowledge a change return the raw JsonElement. Paths start
 * with a slash, so Retrofit resolves them against the host root of the base URL.
 */
package com.solvilix.speak.common.api;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBResponse;
import com.solvilix.speak.common.model.Comment;
import com.solvilix.speak.common.model.CommentPage;
import com.solvilix.speak.common.model.CompletedCourse;
import com.solvilix.speak.common.model.CompletedUnit;
import com.solvilix.speak.common.model.Course;
import com.solvilix.speak.common.model.CourseOverview;
import com.solvilix.speak.common.model.CoursePage;
import com.solvilix.speak.common.model.Dubber;
import com.solvilix.speak.common.model.Lesson;
import com.solvilix.speak.common.model.LessonResult;
import com.solvilix.speak.common.model.LessonTitles;
import com.solvilix.speak.common.model.RoleSelect;
import com.solvilix.speak.common.model.Sentence;
import com.solvilix.speak.common.model.SentenceResult;
import com.solvilix.speak.common.model.SeriesCourse;
import com.solvilix.speak.common.model.SeriesPage;
import com.solvilix.speak.common.model.StoryPurchaseStatus;
import com.solvilix.speak.common.model.Unit;
import com.solvilix.speak.common.model.UploadComment;
import com.solvilix.speak.common.model.UserStats;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface SpeakApi {

    @GET("/api/v2/speak/courses/overview/")
    Observable<SBResponse<List<CourseOverview>>> fetchCourseOverviews();

    /**
     * Same path as fetchCourseOverviews, with a bare all query flag fixed in the path string and
     * sent as written.
     */
    @GET("/api/v2/speak/courses/overview/?all")
    Observable<SBResponse<List<CourseOverview>>> fetchCourseOverviewsAll();

    @GET("/api/v2/speak/units/completed_latest/")
    Observable<SBResponse<CompletedUnit>> fetchCompletedUnit();

    @GET("/api/v2/speak/courses/completed_latest/")
    Observable<SBResponse<CompletedCourse>> fetchCompletedCourse();

    /**
     * Page of courses under the user path; the CoursePage reply carries page, ipp and total for
     * further paging.
     */
    @GET("/api/v2/speak/user/courses/")
    Observable<SBResponse<CoursePage>> fetchUserCourseCollection(
            @Query("page") int page
    );

    /**
     * The {id} placeholder must match the Path name exactly; Retrofit URL-encodes the category id
     * before substituting it.
     */
    @GET("/api/v2/speak/categories/{id}/courses/")
    Observable<SBResponse<CoursePage>> fetchCourseCollection(
            @Path("id") String id,
            @Query("page") int page
    );

    @GET("/api/v2/speak/courses/{id}/")
    Observable<SBResponse<Course>> fetchCourse(@Path("id") String id);

    /**
     * POST and DELETE on the same purchase path; deleteCourse below issues the identical DELETE
     * request as removePurchasedCourse.
     */
    @POST("/api/v2/speak/courses/{id}/purchase/")
    Observable<SBResponse<JsonElement>> purchaseCourse(@Path("id") String id);

    @DELETE("/api/v2/speak/courses/{id}/purchase/")
    Observable<SBResponse<JsonElement>> removePurchasedCourse(@Path("id") String id);

    @DELETE("/api/v2/speak/courses/{id}/purchase/")
    Observable<SBResponse<JsonElement>> deleteCourse(@Path("id") String id);

    @GET("/api/v2/speak/units/{id}/")
    Observable<SBResponse<Unit>> fetchUnit(@Path("id") String id);

    /**
     * ipp is the page size sent to the server, and the CommentPage reply holds the same paging
     * fields.
     */
    @GET("/api/v2/speak/courses/{id}/comments/")
    Observable<SBResponse<CommentPage>> fetchComments(
            @Path("id") String courseId,
            @Query("page") int page,
            @Query("ipp") int itemsPerPage
    );

    /**
     * Returns a single Comment for the course rather than a page; postComment creates one by
     * course id, while updateComment edits one by its own comment id.
     */
    @GET("/api/v2/speak/user/courses/{id}/comments/")
    Observable<SBResponse<Comment>> fetchMyComment(@Path("id") String courseId);

    @POST("/api/v2/speak/courses/{id}/comments/")
    Observable<SBResponse<JsonElement>> postComment(@Path("id") String courseId, @Body UploadComment comment);

    @PUT("/api/v2/speak/comments/{id}/")
    Observable<SBResponse<JsonElement>> updateComment(@Path("id") String id, @Body UploadComment comment);

    @GET("/api/v2/speak/lessons/{id}/")
    Observable<SBResponse<Lesson>> fetchLesson(@Path("id") String id);

    /**
     * This GET and the PUT of updateLessonLearningStatus share one path: one reads per-sentence
     * SentenceResult items, the other writes a LessonResult whose score list holds the same type.
     */
    @GET("/api/v2/speak/lessons/{id}/learning/")
    Observable<SBResponse<List<SentenceResult>>> fetchLessonLearningStatusList(
            @Path("id") String id
    );

    /**
     * The placeholder here is lesson_id, so the Path annotation must use that name;
     * updateExerciseSentences posts to the same path.
     */
    @GET("/api/v2/speak/lessons/{lesson_id}/exercise_sentences/")
    Observable<SBResponse<List<String>>> fetchExerciseSentences(
            @Path("lesson_id") String lessonId
    );

    @PUT("/api/v2/speak/lessons/{id}/role/")
    Observable<SBResponse<JsonElement>> setLessonRole(
            @Path("id") String id,
            @Body RoleSelect roleSelect
    );

    @PUT("/api/v2/speak/lessons/{id}/learning/")
    Observable<SBResponse<JsonElement>> updateLessonLearningStatus(
            @Path("id") String id,
            @Body LessonResult result
    );

    /**
     * The body is a free-form map serialized by the converter, so its keys are not checked at
     * compile time.
     */
    @POST("/api/v2/speak/lessons/{lesson_id}/exercise_sentences/")
    Observable<SBResponse<JsonElement>> updateExerciseSentences(
            @Path("lesson_id") String lessonId,
            @Body Map<String, Object> candidate
    );

    @GET("/api/v2/speak/lessons/{lesson_id}/titles/")
    Observable<SBResponse<List<LessonTitles>>> fetchLessonTitles(@Path("lesson_id") String lessonId);

    /**
     * Paged like fetchComments, whereas fetchSeriesCourses returns one series' courses as a whole
     * list.
     */
    @GET("/api/v2/speak/series/")
    Observable<SBResponse<SeriesPage>> fetchSeries(
            @Query("page") int page,
            @Query("ipp") int itemsPerPage
    );

    @GET("/api/v2/speak/series/{id}/seriescourses/")
    Observable<SBResponse<List<SeriesCourse>>> fetchSeriesCourses(@Path("id") String seriesId);

    @GET("/api/v2/speak/storypurchase/user_status/")
    Observable<SBResponse<StoryPurchaseStatus>> fetchStoryPurchaseStatus();

    @GET("/api/v2/speak/user_stats/")
    Observable<SBResponse<UserStats>> fetchUserStats();

    @PUT("/api/v2/speak/storypurchase/")
    Observable<SBResponse<JsonElement>> acceptPrize();

    @GET("/api/v2/speak/sentences/{id}/")
    Observable<SBResponse<Sentence>> fetchSentence(@Path("id") String sentenceId);

    /**
     * resetLesson and relearnLesson are bodiless PUTs on lesson paths, while relearnCourse uses
     * POST on the course path.
     */
    @PUT("/api/v2/speak/lessons/{id}/reset_lesson/")
    Observable<SBResponse<JsonElement>> resetLesson(@Path("id") String lessonId);

    @PUT("/api/v2/speak/lessons/{id}/relearn/")
    Observable<SBResponse<JsonElement>> relearnLesson(@Path("id") String lessonId);

    @POST("/api/v2/speak/courses/{id}/relearn/")
    Observable<SBResponse<JsonElement>> relearnCourse(@Path("id") String courseId);

    @GET("/api/v2/speak/dubbers/{id}/")
    Observable<SBResponse<Dubber>> fetchDubber(@Path("id") String dubberId);

    /** The lesson's study status (a stage name); the path is assumed, no file names it. */
    @PUT("/api/v2/speak/lessons/{id}/status/")
    Observable<SBResponse<JsonElement>> updateLessonStatus(@Path("id") String lessonId, @Body Map<String, Object> status);
}
