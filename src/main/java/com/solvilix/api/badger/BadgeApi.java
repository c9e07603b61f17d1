/*
 * Declares the Retrofit endpoints for badges. Each call returns an RxJava Observable of
 * SBResponse, so its request runs only once something subscribes. The award listings all use the
 * awards path and differ only by a status filter fixed in the URL or a user_id query.
 */
package com.solvilix.api.badger;

import com.google.gson.JsonElement;
import com.solvilix.api.badger.model.BadgeShareInfo;
import com.solvilix.api.badger.model.UserBadge;
import com.solvilix.base.http.SBResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 徽章 API.
 */
public interface BadgeApi {

    /**
     * The status=deferred filter is fixed in the URL, so callers pass nothing.
     */
    @GET("api/v2/badgeer/awards/?status=deferred")
    Observable<SBResponse<List<UserBadge>>> fetchBadgeDeferredList();

    /**
     * 请求徽章领取
     */
    @POST("api/v2/badgeer/awards/")
    Observable<SBResponse<JsonElement>> takeUserBadge(@Body Map<String, String> params);

    /**
     * The same awards path as above, filtered by status=notachieved instead.
     */
    @GET("api/v2/badgeer/awards/?status=notachieved")
    Observable<SBResponse<List<UserBadge>>> fetchUnattainedBadgeList();

    /**
     * 今天获得的所有徽章
     */
    @GET("api/v2/badgeer/award/today")
    Observable<SBResponse<List<UserBadge>>> fetchTodayAwardBadges();

    /**
     * Retrofit fills badgeId into the path in place of {badge_id}.
     */
    @GET("api/v2/badgeer/badges/{badge_id}/")
    Observable<SBResponse<BadgeShareInfo>> fetchBadgeShareInfo(@Path("badge_id") String badgeId);

    /**
     * No status filter is sent here; user_id picks whose awards are listed.
     */
    @GET("api/v2/badgeer/awards/")
    Observable<SBResponse<List<UserBadge>>> fetchUserBadgeList(@Query("user_id") String id);

}
