package com.solvilix.biz.group.http;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBResponse;
import com.solvilix.biz.group.sdk.group.Group;
import com.solvilix.biz.group.sdk.group.GroupBadge;
import com.solvilix.biz.group.sdk.group.GroupJoinState;
import com.solvilix.biz.group.sdk.group.GroupNotice;
import com.solvilix.biz.group.sdk.group.GroupPage;
import com.solvilix.biz.group.sdk.group.GroupSearchResult;
import com.solvilix.biz.group.sdk.group.GroupTag;
import com.solvilix.biz.group.sdk.group.GroupTopicPage;
import com.solvilix.biz.group.sdk.group.GroupUserPage;
import com.solvilix.biz.group.sdk.group.GroupValidate;
import com.solvilix.biz.group.sdk.group.HitGroupPage;
import com.solvilix.biz.group.sdk.group.Member;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 小组接口定义在这里
 */

public interface TeamApi {

    // ----------------------- 用户接口 -----------------------
    /**
     * 获取我加入的团队
     */
    @GET("api/v1/team/member/")
    Observable<SBResponse<Member>> fetchMyGroupInfo();


    /**
     * 获取我加入团队的情况
     */
    @GET("api/v1/team/membership_log")
    Observable<SBResponse<GroupJoinState>> fetchUserGroupJoinState();


    /**
     * 获取用户的团队
     */
    @GET("api/v1/team/member/")
    Observable<SBResponse<Member>> fetchGroupUserInfo(@Query("u") String username);

    // ----------------------- 小组接口 -----------------------

    /**
     * HIT列表
     *
     * @param ipp  每页条目数
     * @param page 要拿第几页
     */
    @GET("api/v1/team/main/")
    Observable<SBResponse<HitGroupPage>> fetchMainGroups(@Query("ipp") int ipp, @Query("page") int page);

    /**
     * 团队通知
     */
    @GET("api/v1/team/notification/")
    Observable<SBResponse<List<GroupNotice>>> fetchGroupNotification();

    /**
     * 活跃团队
     */
    @GET("api/v1/team/?liveness")
    Observable<SBResponse<GroupPage>> fetchActiveGroups(@Query("page") int page);


    /**
     * 最新创建
     */
    @GET("api/v1/team/?new")
    Observable<SBResponse<GroupPage>> fetchNewestGroups(@Query("page") int page, @Query("ipp") int ipp);

    /**
     * 用户对于小组列表的位置
     */
    @GET("api/v1/team?rank&user_page")
    Observable<SBResponse<GroupPage>> fetchGroupRankLocation();


    /**
     * 团队排行:第几页，一页几个
     */
    @GET("api/v1/team/?rank")
    Observable<SBResponse<GroupPage>> fetchGroupRank(@Query("page") int page, @Query("ipp") int ipp);

    /**
     * 推荐团队列表
     */
    @GET("api/v1/team/recommended/")
    Observable<SBResponse<List<Group>>> fetchRecommandGroups();


    /**
     * 加入团队
     */
    @FormUrlEncoded
    @POST("api/v1/team/{team_id}/member/")
    Observable<SBResponse<JsonElement>> joinGroup(@Path("team_id") long teamId,
                                                  @Field("privy_code") String privyCode);


    /**
     * 退出团队
     */
    @DELETE("api/v1/team/{team_id}/member/")
    Observable<SBResponse<JsonElement>> quitGroup(@Path("team_id") long teamId);

    /**
     * 创建团队
     */
    @Multipart
    @POST("api/v1/team/")
    Observable<SBResponse<Group>> createGroup(@Part("team_type") int teamType,
                                              @Part("privy_code") String privyCode,
                                              @Part("name") String name,
                                              @Part("description") String description,
                                              @Part("motto") String motto,
                                              @Part("tags") String tags,
                                              @Part("emblem\"; filename=\"group.png") RequestBody emblem);

    /**
     * 根据标签信息拉取小组
     */
    @GET("api/v1/team/")
    Observable<SBResponse<GroupPage>> fetchGroupsByTag(@Query("tag") String tag, @Query("page") int page);

    /**
     * 根据类型拉取小组
     */
    @GET("api/v1/team/")
    Observable<SBResponse<GroupPage>> fetchGroupsByType(@Query("type") String type, @Query("page") int page);


    /**
     * 搜索团队
     */
    @GET("api/v1/team/search/")
    Observable<SBResponse<GroupSearchResult>> searchGroup(@Query("target") String target, @Query("page") int page);


    /**
     * 团队详情
     */
    @GET("api/v1/team/{team_id}/")
    Observable<SBResponse<Group>> fetchGroupById(@Path("team_id") long teamId);

    /**
     * 团队标签列表
     */
    @GET("api/v1/team/tag/")
    Observable<SBResponse<List<GroupTag>>> fetchGroupTags();

    /**
     * 团队动态
     */
    @GET("api/v1/team/{team_id}/thread/")
    Observable<SBResponse<GroupTopicPage>> fetchGroupTopics(@Path("team_id") long teamId, @Query("page") int page, @Query("ipp") int ipp);

    /**
     * 团队精华
     */
    @GET("api/v1/team/{team_id}/thread/?starred=1")
    Observable<SBResponse<GroupTopicPage>> fetchGroupStarredTopics(@Path("team_id") long teamId, @Query("page") int page, @Query("ipp") int ipp);

    /**
     * 团队成员列表
     */
    @GET("api/v1/team/{team_id}/member/")
    Observable<SBResponse<GroupUserPage>> fetchGroupUserList(@Path("team_id") long teamId, @Query("page") int page);


    /**
     * 团队徽章列表
     */
    @GET("api/v1/team/{team_id}/badge/")
    Observable<SBResponse<List<GroupBadge>>> fetchGroupBadges(@Path("team_id") long teamId, @Query("v") int v);

    /**
     * 检查提交的私有码是否正确
     */
    @FormUrlEncoded
    @POST("api/v1/team/privy_code/")
    Observable<SBResponse<GroupValidate>> checkGroupPrivateCode(@Field("privy_code") String privyCode, @Field("team_id") long teamId);
}
