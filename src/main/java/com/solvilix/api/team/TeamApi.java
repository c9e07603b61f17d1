/*
 * Declares the Retrofit endpoints for teams: ranking, listing, search, tags, details, creation,
 * private-code checks, joining, leaving, members, badges, notices and threads. Each method returns
 * an RxJava Observable of an SBResponse around a team model, and the request goes out only when
 * that Observable is subscribed. Paths are relative and resolve against the base URL of the
 * Retrofit instance that creates this interface.
 */
package com.solvilix.api.team;

import com.google.gson.JsonElement;
import com.solvilix.api.team.model.Group;
import com.solvilix.api.team.model.GroupBadge;
import com.solvilix.api.team.model.GroupJoinState;
import com.solvilix.api.team.model.GroupNotice;
import com.solvilix.api.team.model.GroupPage;
import com.solvilix.api.team.model.GroupSearchResult;
import com.solvilix.api.team.model.GroupTag;
import com.solvilix.api.team.model.GroupTopicPage;
import com.solvilix.api.team.model.GroupUserPage;
import com.solvilix.api.team.model.GroupValidate;
import com.solvilix.api.team.model.HitGroupPage;
import com.solvilix.api.team.model.Member;
import com.solvilix.base.http.SBResponse;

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

public interface TeamApi {

	/**
	 * Retrofit appends the parameters after the bare rank flag, e.g. page 2 and ipp 20 give
	 * api/v1/team/?rank&page=2&ipp=20.
	 */
	@GET("api/v1/team/?rank")
	Observable<SBResponse<GroupPage>> fetchGroupRank(@Query("page") int page, @Query("ipp") int ipp);

	@GET("api/v1/team?rank&user_page")
	Observable<SBResponse<GroupPage>> fetchGroupRankLocation();

	@GET("api/v1/team/?new")
	Observable<SBResponse<GroupPage>> fetchNewestGroups(@Query("page") int page, @Query("ipp") int ipp);

	@GET("api/v1/team/?liveness")
	Observable<SBResponse<GroupPage>> fetchActiveGroups(@Query("page") int page);

	@GET("api/v1/team/recommended/")
	Observable<SBResponse<List<Group>>> fetchRecommandGroups();

	/**
	 * Shares its path with fetchGroupsByType; only the query key, tag versus type, differs.
	 */
	@GET("api/v1/team/")
	Observable<SBResponse<GroupPage>> fetchGroupsByTag(@Query("tag") String tag, @Query("page") int page);

	@GET("api/v1/team/search/")
	Observable<SBResponse<GroupSearchResult>> searchGroup(@Query("target") String target, @Query("page") int page);

	/**
	 * Takes ipp before page, the reverse of fetchGroupRank, so callers must not swap them.
	 */
	@GET("api/v1/team/main/")
	Observable<SBResponse<HitGroupPage>> fetchMainGroups(@Query("ipp") int ipp, @Query("page") int page);

	@GET("api/v1/team/")
	Observable<SBResponse<GroupPage>> fetchGroupsByType(@Query("type") String type, @Query("page") int page);

	@GET("api/v1/team/tag/")
	Observable<SBResponse<List<GroupTag>>> fetchGroupTags();

	/**
	 * teamId fills the path, e.g. 42 gives api/v1/team/42/.
	 */
	@GET("api/v1/team/{team_id}/")
	Observable<SBResponse<Group>> fetchGroupById(@Path("team_id") long teamId);

	/**
	 * The escaped quote in the emblem part name adds filename="group.png" to that part's
	 * Content-Disposition header, so the emblem goes up as a file part.
	 */
	@Multipart
	@POST("api/v1/team/")
	Observable<SBResponse<Group>> createGroup(@Part("team_type") int teamType, @Part("privy_code") String privyCode,
			@Part("name") String name, @Part("description") String description,
			@Part("motto") String motto, @Part("tags") String tags,
			@Part("emblem\"; filename=\"group.png") RequestBody emblem);

	@FormUrlEncoded
	@POST("api/v1/team/privy_code/")
	Observable<SBResponse<GroupValidate>> checkGroupPrivateCode(@Field("privy_code") String privyCode, @Field("team_id") long teamId);

	/**
	 * Posts to the same member path that quitGroup deletes from; Retrofit drops a null privyCode
	 * from the form body.
	 */
	@FormUrlEncoded
	@POST("api/v1/team/{team_id}/member/")
	Observable<SBResponse<JsonElement>> joinGroup(@Path("team_id") long teamId, @Field("privy_code") String privyCode);

	@DELETE("api/v1/team/{team_id}/member/")
	Observable<SBResponse<JsonElement>> quitGroup(@Path("team_id") long teamId);
	
	@GET("api/v1/team/member/")
	Observable<SBResponse<Member>> fetchMyGroupInfo();

	/**
	 * With a null user Retrofit omits u, which gives the same request as fetchMyGroupInfo.
	 */
	@GET("api/v1/team/member/")
	Observable<SBResponse<Member>> fetchGroupUserInfo(@Query("u") String user);

	@GET("api/v1/team/{team_id}/member/")
	Observable<SBResponse<GroupUserPage>> fetchGroupUserList(@Path("team_id") long teamId, @Query("page") int page);

	@GET("api/v1/team/{team_id}/badge/")
	Observable<SBResponse<List<GroupBadge>>> fetchGroupBadges(@Path("team_id") long teamId, @Query("v") int version);

	@GET("api/v1/team/notification/")
	Observable<SBResponse<List<GroupNotice>>> fetchGroupNotification();

	@GET("api/v1/team/{team_id}/thread/")
	Observable<SBResponse<GroupTopicPage>> fetchGroupTopics(@Path("team_id") long teamId, @Query("page") int page,
			@Query("ipp") int ipp);

	/**
	 * Same as fetchGroupTopics, with starred=1 fixed in the path ahead of page and ipp.
	 */
	@GET("api/v1/team/{team_id}/thread/?starred=1")
	Observable<SBResponse<GroupTopicPage>> fetchGroupStarredTopics(@Path("team_id") long teamId, @Query("page") int page,
			@Query("ipp") int ipp);

	@GET("api/v1/team/membership_log")
    Observable<SBResponse<GroupJoinState>> fetchUserGroupJoinState();
}
