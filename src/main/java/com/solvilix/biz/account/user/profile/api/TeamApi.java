/*
 * Retrofit interface with one GET to team/group/my_team that passes user_id as a query and emits
 * one Team.
 */
package com.solvilix.biz.account.user.profile.api;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface TeamApi {

    @GET("team/group/my_team")
    Observable<Team> fetchGroupUserInfo(@Query("user_id") String userId);
}
