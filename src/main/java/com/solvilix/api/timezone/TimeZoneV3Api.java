package com.solvilix.api.timezone;

import com.solvilix.api.timezone.model.UserTimeZone;
import com.solvilix.api.timezone.model.UserTimeZoneEditBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

import rx.c_2;

public interface TimeZoneV3Api {

    /**
     * @return 时区信息
     */
    @GET("/uc/timezone")
    c_2<UserTimeZone> fetchUserTimeZone();

    /**
     * Same path as the GET; the response carries the stored time zone after the update.
     */
    @PUT("/uc/timezone")
    c_2<UserTimeZone> updateUserTimeZone(@Body UserTimeZoneEditBody timeZoneEditBody);



}
