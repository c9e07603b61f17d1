/*
 * Retrofit declaration of the study-room HTTP endpoints, each method bound to one relative path
 * under api/v2/studyroom. Retrofit builds each request from the annotated path, query and body
 * parameters. Every call returns an RxJava Observable of SBResponse that wraps the parsed model.
 * Listing calls take page and ipp as query parameters and return list models that carry objects,
 * page, ipp and total. Write calls send a raw Map, a typed model or no body, and many of them keep
 * the reply only as a generic JsonElement.
 */
package com.solvilix.api.studyroom;

import com.google.gson.JsonElement;
import com.solvilix.api.studyroom.model.MessageIds;
import com.solvilix.api.studyroom.model.StudyRoomComment;
import com.solvilix.api.studyroom.model.StudyRoomCommentList;
import com.solvilix.api.studyroom.model.StudyRoomMessageCount;
import com.solvilix.api.studyroom.model.StudyRoomMessageList;
import com.solvilix.api.studyroom.model.StudyRoomPostComment;
import com.solvilix.api.studyroom.model.StudyRoomPostContent;
import com.solvilix.api.studyroom.model.StudyRoomPostPage;
import com.solvilix.api.studyroom.model.StudyRoomTag;
import com.solvilix.api.studyroom.model.StudyRoomTagList;
import com.solvilix.api.studyroom.model.StudyRoomUserActiveStatus;
import com.solvilix.api.studyroom.model.StudyRoomUserList;
import com.solvilix.api.studyroom.model.StudyRoomUserStat;
import com.solvilix.base.http.SBResponse;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface StudyRoomApi {

    /**
     * Retrofit URL-encodes the id into the {id} segment, so a slash in an id does not add a path
     * level.
     */
    @GET("api/v2/studyroom/posts/{id}/")
    Observable<SBResponse<StudyRoomPostContent>> fetchPostContent(@Path("id") String id);

    /**
     * page and ipp go out as decimal query strings; for example, page 2 with ipp 20 gives
     * ?page=2&ipp=20.
     */
    @GET("api/v2/studyroom/users/{id}/posts/")
    Observable<SBResponse<StudyRoomPostPage>> fetchUserPost(@Path("id") String id, @Query("page") int page, @Query("ipp") int ipp);

    @GET("api/v2/studyroom/posts/hottest/")
    Observable<SBResponse<StudyRoomPostPage>> fetchHottestPost(@Query("page") int page, @Query("ipp") int ipp);

    @GET("api/v2/studyroom/posts/main/")
    Observable<SBResponse<StudyRoomPostPage>> fetchMainPost(@Query("page") int page, @Query("ipp") int ipp);

    @GET("api/v2/studyroom/tags/{id}/")
    Observable<SBResponse<StudyRoomTag>> fetchTag(@Path("id") String id);

    @GET("api/v2/studyroom/tags/{id}/posts/")
    Observable<SBResponse<StudyRoomPostPage>> fetchTagPost(@Path("id") String id, @Query("page") int page, @Query("ipp") int ipp);

    /**
     * Unlike the other tag calls, this one takes no parameters and returns a single tag rather
     * than a list.
     */
    @GET("api/v2/studyroom/tags/top/")
    Observable<SBResponse<StudyRoomTag>> fetchTopTag();

    @GET("api/v2/studyroom/tags/hot/")
    Observable<SBResponse<StudyRoomTagList>> fetchHotTags(@Query("page") int page, @Query("ipp") int ipp);

    @GET("api/v2/studyroom/tags/special/")
    Observable<SBResponse<StudyRoomTagList>> fetchSpecialTag(@Query("page") int page, @Query("ipp") int ipp);

    @GET("api/v2/studyroom/posts/{id}/comments/")
    Observable<SBResponse<StudyRoomCommentList>> fetchComment(@Path("id") String id, @Query("page") int page, @Query("ipp") int ipp);

    @GET("api/v2/studyroom/users/favs/")
    Observable<SBResponse<StudyRoomPostPage>> fetchFavouritePost(@Query("page") int page, @Query("ipp") int ipp);

    /**
     * Retrofit URL-encodes the query text, and a null query leaves the parameter out of the URL
     * entirely.
     */
    @GET("api/v2/studyroom/posts/search/")
    Observable<SBResponse<StudyRoomPostPage>> searchPost(@Query("query") String query, @Query("page") int page, @Query("ipp") int ipp);

    /**
     * This call is not paged: it sends only the name parameter, yet the reply is still a tag list.
     */
    @GET("api/v2/studyroom/tags/search/")
    Observable<SBResponse<StudyRoomTagList>> searchTag(@Query("name") String name);

    /**
     * The Java parameter newMessage is sent as the query key new, because new is a reserved word
     * and cannot be a Java name.
     */
    @GET("api/v2/studyroom/messages/")
    Observable<SBResponse<StudyRoomMessageList>> fetchMessageList(@Query("new") int newMessage, @Query("page") int page, @Query("ipp") int ipp);

    @GET("api/v2/studyroom/messages/count/")
    Observable<SBResponse<StudyRoomMessageCount>> fetchNewMessageCount();


    /**
     * The body is a raw, untyped Map that the converter serialises as JSON; nothing here checks
     * its keys.
     */
    @POST("api/v2/studyroom/posts/")
    Observable<SBResponse<StudyRoomPostContent>> createNewPost(@Body Map params);

    /**
     * Unlike createNewPost, this reply is kept as a JsonElement rather than parsed into a post.
     */
    @POST("api/v2/studyroom/posts/share/")
    Observable<SBResponse<JsonElement>> createPostWithShare(@Body Map<String, Object> params);

    /**
     * Uses the same path that fetchPostContent reads with GET and deletePost hits with DELETE, and
     * returns the post model.
     */
    @PUT("api/v2/studyroom/posts/{id}/")
    Observable<SBResponse<StudyRoomPostContent>> updateExistPost(@Path("id") String id, @Body Map params);

    @POST("api/v2/studyroom/tags/")
    Observable<SBResponse<StudyRoomTag>> createTag(@Body Map params);

    @DELETE("api/v2/studyroom/posts/{id}/")
    Observable<SBResponse<JsonElement>> deletePost(@Path("id") String id);

    /**
     * This call and deleteFavourite share the fav path and differ only in HTTP method.
     */
    @POST("api/v2/studyroom/posts/{id}/fav/")
    Observable<SBResponse<JsonElement>> postCreateFavourite(@Path("id") String id);

    /**
     * This call and unvotePost share the vote path and differ only in HTTP method.
     */
    @POST("api/v2/studyroom/posts/{id}/vote/")
    Observable<SBResponse<JsonElement>> votePost(@Path("id") String id);

    @DELETE("api/v2/studyroom/posts/{id}/vote/")
    Observable<SBResponse<JsonElement>> unvotePost(@Path("id") String id);

    @DELETE("api/v2/studyroom/posts/{id}/fav/")
    Observable<SBResponse<JsonElement>> deleteFavourite(@Path("id") String id);

    @DELETE("api/v2/studyroom/comments/{id}/")
    Observable<SBResponse<JsonElement>> deleteComment(@Path("id") String id);

    /**
     * The body is a StudyRoomPostComment with content and parentId, and the reply is parsed as a
     * StudyRoomComment.
     */
    @POST("api/v2/studyroom/posts/{id}/comments/")
    Observable<SBResponse<StudyRoomComment>> createComment(@Path("id") String id, @Body StudyRoomPostComment contents);

    @POST("api/v2/studyroom/reposts/")
    Observable<SBResponse<StudyRoomPostContent>> createRepost(@Body Map contents);

    /**
     * This call and unFollowUser share the followings path, whereas deleteFollower targets the
     * followers path.
     */
    @POST("api/v2/studyroom/users/{id}/followings/")
    Observable<SBResponse<JsonElement>> followUser(@Path("id") String id);

    @DELETE("api/v2/studyroom/users/{id}/followings/")
    Observable<SBResponse<JsonElement>> unFollowUser(@Path("id") String id);

    @DELETE("api/v2/studyroom/users/{id}/followers/")
    Observable<SBResponse<JsonElement>> deleteFollower(@Path("id") String id);

    // 拉取粉丝
    @GET("api/v2/studyroom/users/{id}/followers/")
    Observable<SBResponse<StudyRoomUserList>> getUserFollower(@Path("id") String id, @Query("page") int page, @Query("ipp") int ipp);

    // 拉取关注的人
    @GET("api/v2/studyroom/users/{id}/followings/")
    Observable<SBResponse<StudyRoomUserList>> getUserFollowing(@Path("id") String id, @Query("page") int page, @Query("ipp") int ipp);

    // 根据昵称查找用户
    @GET("api/v2/studyroom/users/search/")
    Observable<SBResponse<StudyRoomUserList>> getSearchUserList(@Query("nickname") String name, @Query("page") int page, @Query("ipp") int ipp);

    /**
     * This overload takes no id and calls the singular user/active path; the next overload calls
     * users/{id}/active.
     */
    @GET("api/v2/studyroom/user/active/")
    Observable<SBResponse<StudyRoomUserActiveStatus>> fetchUserActiveStatus();

    @GET("api/v2/studyroom/users/{id}/active/")
    Observable<SBResponse<StudyRoomUserActiveStatus>> fetchUserActiveStatus(@Path("id") String userId);

    @GET("api/v2/studyroom/users/{id}/stat/")
    Observable<SBResponse<StudyRoomUserStat>> fetchUserStat(@Path("id") String userId);

    /**
     * Wrapping the ids in MessageIds makes the JSON body an object with a message_ids array rather
     * than a bare list.
     */
    @POST("api/v2/studyroom/messages/read/")
    Observable<SBResponse<JsonElement>> updateMessage(@Body MessageIds ids);

}
