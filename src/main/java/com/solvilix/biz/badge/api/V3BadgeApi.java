/*
 * A service interface whose calls return Rx Observables. Retrofit leaves out a null @Query value,
 * so a null from sends no from parameter.
 */
package com.solvilix.biz.badge.api;

import androidx.annotation.Keep;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/** The signed-in user's badges on the v3 server. */
public interface V3BadgeApi {

    /** How many badges the user has. */
    @Keep
    class BadgeCount {
        public int count;
    }

    /** Assumed: no file names this path; from tells where the count is shown. */
    @GET("/badger/user/badges/count")
    Observable<BadgeCount> fetchBadgeCount(@Query("from") String from);
}
