package com.solvilix.api.forum;

import com.google.gson.JsonElement;
import com.solvilix.api.forum.model.Forum;
import com.solvilix.api.forum.model.HotThreadPage;
import com.solvilix.api.forum.model.SearchTopicPage;
import com.solvilix.api.forum.model.TopicDetail;
import com.solvilix.api.forum.model.TopicDetailPage;
import com.solvilix.api.forum.model.TopicPage;
import com.solvilix.api.forum.model.TopicThread;
import com.solvilix.base.http.SBResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 社区
 */
public interface ForumApi {

  /**
   * 获取社区 Forum 列表
   */
  @GET("api/v1/forum/")
  Observable<SBResponse<List<Forum>>> fetchForumList();

  /**
   * 获取某个 Forum 下话题列表数据.
   */
  @GET("api/v1/forum/{forum_id}/thread/")
  Observable<SBResponse<TopicPage>> fetchForumTopics(@Path("forum_id") long id, @Query("page") int page);

  /**
   * 热门话题
   * ipp 为一页显示几个话题.
   */
  @GET("api/v1/forum/thread/?forum_hottest")
  Observable<SBResponse<HotThreadPage>> fetchHotTopics(
      @Query("page") int page,
      @Query("ipp") int ipp);

  /**
   * 搜索话题
   */
  @GET("api/v1/forum/thread/search/")
  Observable<SBResponse<SearchTopicPage>> searchTopic(
      @Query("target") String target);

  /**
   * 小组最近
   */
  @GET("api/v1/forum/thread/?team_activity")
  Observable<SBResponse<TopicPage>> fetchGroupRecentPosts(@Query("page") int page);

  /**
   * 小组热帖
   */
  @GET("api/v1/forum/thread/?team_hottest")
  Observable<SBResponse<TopicPage>> fetchGroupHotPosts(@Query("page") int page);

  /**
   * 发表话题
   */
  @FormUrlEncoded
  @POST("api/v1/forum/{forum_id}/thread/")
  Observable<SBResponse<TopicThread>> publishTopic(@Path("forum_id") long forumId,
      @Field("title") String title,
      @Field("body") String body);

  /**
   * 话题详情
   */
  @GET("api/v1/forum/thread/{thread_id}/post/")
  Observable<SBResponse<TopicDetailPage>> fetchTopicDetail(
      @Path("thread_id") long threadId,
      @Query("page") int page);

  /**
   * 话题详情，倒序
   */
  @GET("api/v1/forum/thread/{thread_id}/post/?reverse")
  Observable<SBResponse<TopicDetailPage>> fetchTopicDetailInReverse(
      @Path("thread_id") long threadId,
      @Query("page") int page);

  /**
   * 回复话题
   * @param parentPostId 父级回复 id
   */
  @FormUrlEncoded
  @POST("api/v1/forum/post/{post_id}/")
  Observable<SBResponse<TopicDetail>> replyTopic(@Path("post_id") long parentPostId,
      @Field("body") String body,
      @Field("header") String header);

  /**
   * Edit a topic reply.
   * @param postId i.e the reply's id.
   * @param body the content.
   */
  @FormUrlEncoded
  @PUT("api/v1/forum/post/{post_id}/")
  Observable<SBResponse<JsonElement>> editTopicReply(
      @Path("post_id") long postId,
      @Field("body") String body);

  /**
   * 回复我的话题
   */
  @GET("api/v1/forum/post/?mine")
  Observable<SBResponse<List<TopicDetail>>> fetchReplyMeTopic();
}
