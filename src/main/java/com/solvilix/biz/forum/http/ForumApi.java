/*
 * Declares the forum endpoints as a Retrofit service interface: each method maps to one HTTP call
 * on a path relative to the Retrofit base URL and returns an RxJava Observable whose item is the
 * server reply wrapped in SBResponse. Paged lists take a page query parameter, posting and editing
 * send url-encoded form fields, and the forum_id, post_id and thread_id placeholders are filled
 * from long ids.
 */
package com.solvilix.biz.forum.http;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBResponse;
import com.solvilix.biz.group.sdk.forum.Forum;
import com.solvilix.biz.group.sdk.forum.HotThreadPage;
import com.solvilix.biz.group.sdk.forum.SearchTopicPage;
import com.solvilix.biz.group.sdk.forum.TopicDetail;
import com.solvilix.biz.group.sdk.forum.TopicDetailPage;
import com.solvilix.biz.group.sdk.forum.TopicPage;
import com.solvilix.biz.group.sdk.forum.TopicThread;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ForumApi {

    /**
     * 圈子列表
     */
    @GET("api/v1/forum/")
    Observable<SBResponse<List<Forum>>> fetchForumList();

    /**
     * 圈子帖子列表
     */
    @GET("api/v1/forum/{forum_id}/thread/")
    Observable<SBResponse<TopicPage>> fetchForumTopics(@Path("forum_id") long forumId,
                                                          @Query("page") int page);

    /**
     * 发帖
     * @param forumId 圈子id
     */
    @POST("api/v1/forum/{forum_id}/thread/")
    @FormUrlEncoded
    Observable<SBResponse<TopicThread>> publishTopic(@Path("forum_id") long forumId,
                                                     @Field("title") String title,
                                                     @Field("body") String body);

    /**
     * 给帖子回复，可以是内容回复，也可以是给别人的回复
     */
    @POST("api/v1/forum/post/{post_id}/")
    @FormUrlEncoded
    Observable<SBResponse<TopicDetail>> replyTopic(@Path("post_id") long postId,
                                                   @Field("body") String body,
                                                   @Field("header") String header);

    /**
     * 修改自己回复的内容
     */
    @FormUrlEncoded
    @PUT("api/v1/forum/post/{post_id}/")
    Observable<SBResponse<JsonElement>> editTopicReply(@Path("post_id") long postId,
                                                       @Field("body") String body);

    /**
     * 我的回复
     */
    @GET("api/v1/forum/post/?mine")
    Observable<SBResponse<List<TopicDetail>>> fetchReplyMeTopic();

    /**
     * 查看一个帖子的所有回复
     */
    @GET("api/v1/forum/thread/{thread_id}/post/")
    Observable<SBResponse<TopicDetailPage>> fetchTopicDetail(@Path("thread_id") long threadId,
                                                             @Query("page") int page);

    /**
     * 倒序查看一个帖子的所有回复
     */
    @GET("api/v1/forum/thread/{thread_id}/post/?reverse")
    Observable<SBResponse<TopicDetailPage>> fetchTopicDetailInReverse(@Path("thread_id") long threadId,
                                                           @Query("page") int page);

    /**
     * 搜索帖子
     *
     * @param target 关键字
     */
    @GET("api/v1/forum/thread/search/")
    Observable<SBResponse<SearchTopicPage>> searchTopic(@Query("target") String target);

    /**
     * 最热帖子
     */
    @GET("api/v1/forum/thread/?forum_hottest")
    Observable<SBResponse<HotThreadPage>> fetchHotTopics(@Query("page") int page, @Query("ipp") int pageSize);

    /**
     * 圈子最热帖子列表
     */
    @GET("api/v1/forum/thread/?team_hottest")
    Observable<SBResponse<TopicPage>> fetchGroupHotPosts(@Query("page") int page);

    /**
     * 圈子最新帖子列表
     */
    @GET("api/v1/forum/thread/?team_activity")
    Observable<SBResponse<TopicPage>> fetchGroupRecentPosts(@Query("page") int page);

}
