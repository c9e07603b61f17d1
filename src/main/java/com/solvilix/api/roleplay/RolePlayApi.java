package com.solvilix.api.roleplay;

import com.google.gson.JsonElement;
import com.solvilix.api.roleplay.model.Comment;
import com.solvilix.api.roleplay.model.CommentPage;
import com.solvilix.api.roleplay.model.Course;
import com.solvilix.api.roleplay.model.CoursePage;
import com.solvilix.api.roleplay.model.LessonDetail;
import com.solvilix.api.roleplay.model.LessonPage;
import com.solvilix.api.roleplay.model.LessonRecord;
import com.solvilix.api.roleplay.model.RankPage;
import com.solvilix.api.roleplay.model.RecommendPage;
import com.solvilix.api.roleplay.model.RecommendStatus;
import com.solvilix.api.roleplay.model.RoleSelect;
import com.solvilix.api.roleplay.model.SeriesCourse;
import com.solvilix.api.roleplay.model.SeriesPage;
import com.solvilix.api.roleplay.model.VotePage;
import com.solvilix.base.http.SBResponse;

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
 * 剧场模式相关接口
 */
public interface RolePlayApi {

  /**
   * 获取剧场系列列表
   */
  @GET("api/v2/speak/series/?course_type=5")
  Observable<SBResponse<SeriesPage>> fetchSeriesPage(@Query("page") int page, @Query("ipp") int ipp);

  /**
   * 获取系列下的课程列表
   */
  @GET("api/v2/speak/series/{id}/seriescourses/")
  Observable<SBResponse<List<SeriesCourse>>> fetchSeriesCourse(@Path("id") String id);

  /**
   * 剧场推荐
   */
  @GET("api/v2/speak/recommends/")
  Observable<SBResponse<RecommendPage>> fetchRecommendPage(
      @Query("page") int page, @Query("ipp") int ipp);

  /**
   * 剧场推荐开关状态
   */
  @GET("api/v2/speak/recommends/status/")
  Observable<SBResponse<RecommendStatus>> fetchRecommendStatus();

  /**
   * 剧场课程
   */
  @GET("api/v2/speak/user/courses/?course_type=5")
  Observable<SBResponse<CoursePage>> fetchMyCourse(@Query("page") int page, @Query("ipp") int ipp);

  /**
   * 剧场课程详情
   */
  @GET("api/v2/speak/courses/{id}/")
  Observable<SBResponse<Course>> fetchCourse(@Path("id") String id);

  /**
   * 课程对应的台词列表
   */
  @GET("api/v2/speak/courses/{id}/lessons/")
  Observable<SBResponse<LessonPage>> fetchLessonPage(
      @Path("id") String courseId, @Query("page") int page, @Query("ipp") int ipp);

  /**
   * 台词详情
   *
   * @param lessonId 台词编号
   */
  @GET("api/v2/speak/lessons/{id}/")
  Observable<SBResponse<LessonDetail>> fetchLessonDetail(@Path("id") String lessonId,
      @Query("user_id") String userId);

  /**
   * 台词详情（不带 user_id）
   */
  @GET("api/v2/speak/lessons/{id}/")
  Observable<SBResponse<LessonDetail>> fetchLessonDetail(@Path("id") String lessonId);

  /**
   * 选择角色
   *
   * @param lessonId 台词编号
   * @param roleBody 角色 ID
   */
  @PUT("api/v2/speak/lessons/{id}/role/")
  Observable<SBResponse<JsonElement>> setLessonRole(
      @Path("id") String lessonId,
      @Body RoleSelect roleBody);

  /**
   * 上传台词录音结果
   *
   * @param lessonId     台词编号
   * @param lessonRecord 演绎结果
   */
  @Headers("Content-Type: application/json")
  @PUT("api/v2/speak/lessons/{id}/learning/")
  Observable<SBResponse<JsonElement>> uploadLessonRecord(
      @Path("id") String lessonId,
      @Body LessonRecord lessonRecord);

  /**
   * 获取演绎排行
   *
   * @param lessonId 台词编号
   * @param page     页码
   * @param ipp      每页数量
   */
  @GET("api/v2/speak/lessons/{id}/ranklist/")
  Observable<SBResponse<RankPage>> fetchRankPage(
      @Path("id") String lessonId, @Query("page") int page, @Query("ipp") int ipp);

  /**
   * 获取媒体 token
   */
  @GET("/api/v2/media/token/")
  Observable<SBResponse<JsonElement>> fetchToken(@Query("code") String code, @Query("object_id") String objectId,
      @Query("media_type") String mediaType);

  /**
   * 上报点赞
   *
   * @param statusBody 点赞数状态
   */
  @Headers("Content-Type: application/json")
  @PUT("api/v2/speak/lessons/{id}/vote/")
  Observable<SBResponse<JsonElement>> updateVote(
      @Path("id") String lessonId,
      @Body Map<String, String> statusBody);

  /**
   * 点赞用户列表
   *
   * @param page 页码
   * @param ipp  每页数量
   */
  @GET("api/v2/speak/lessons/{id}/vote_users/")
  Observable<SBResponse<VotePage>> fetchVotePage(@Path("id") String lessonId,
      @Query("user_id") String userId, @Query("page") int page, @Query("ipp") int ipp);

  /**
   * 获取个人评论
   */
  @GET("api/v2/speak/user/lessons/{id}/comments/")
  Observable<SBResponse<Comment>> fetchMyComment(@Path("id") String lessonId);

  /**
   * 取消订阅课程
   */
  @DELETE("api/v2/speak/courses/{id}/purchase/")
  Observable<SBResponse<JsonElement>> unsubscribeCourse(@Path("id") String id);

  /**
   * 订阅课程
   */
  @POST("api/v2/speak/courses/{id}/purchase/")
  Observable<SBResponse<JsonElement>> subscribeCourse(@Path("id") String id);

  /**
   * 发布评论
   *
   * @param body 评论数据
   */
  @POST("api/v2/speak/lessons/{id}/comments/")
  Observable<SBResponse<JsonElement>> publishComment(
      @Path("id") String lessonId,
      @Body Map<String, String> body);

  /**
   * 更新评论
   *
   * @param body 评论数据
   */
  @PUT("api/v2/speak/lesson_comments/{id}/")
  Observable<SBResponse<JsonElement>> updateComment(
      @Path("id") String lessonId,
      @Body Map<String, String> body);

  /**
   * 获取台词评论
   *
   * @param page 页码
   * @param ipp  每页数量
   */
  @GET("api/v2/speak/lessons/{id}/comments/")
  Observable<SBResponse<CommentPage>> fetchCommentPage(
      @Path("id") String lessonId, @Query("page") int page, @Query("ipp") int ipp);
}
