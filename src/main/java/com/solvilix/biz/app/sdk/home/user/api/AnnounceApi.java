/*
 * Retrofit interface for one notification flag. GET reads whether the user needs notifying. POST
 * to the same path sends no body and keeps the raw JSON reply.
 */
package com.solvilix.biz.app.sdk.home.user.api;

import androidx.annotation.Keep;

import com.google.gson.JsonElement;

import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface AnnounceApi {

    @GET("/announce/notification/user_notify")
    Observable<UserNotify> getNeedNotify();

    @POST("/announce/notification/user_notify")
    Observable<JsonElement> sendDotNotifyOnce();


    @Keep
    class UserNotify {

        public boolean needNotify;

    }


}
