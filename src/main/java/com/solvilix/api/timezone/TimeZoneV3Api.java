/*
 * Retrofit interface that reads and replaces the user's time zone at /uc/timezone, each call
 * returning an RxJava Observable of a UserTimeZone.
 */
package com.solvilix.api.timezone;

import com.solvilix.api.timezone.model.UserTimeZone;
import com.solvilix.api.timezone.model.UserTimeZoneEditBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

import rx.Observable;

public interface TimeZoneV3Api {

    /**
     * @return 时区信息
     */
    @GET("/uc/timezone")
    Observable<UserTimeZone> fetchUserTimeZone();

    @PUT("/uc/timezone")
    Observable<UserTimeZone> updateUserTimeZone(@Body UserTimeZoneEditBody timeZoneEditBody);



}
