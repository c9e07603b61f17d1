/*
 * Retrofit declarations for the notification endpoints, each returning an RxJava Observable of an
 * SBResponse wrapper. They cover listing and clearing user notifications, reading and updating
 * subscription settings, and fetching unread or active broadcasts. Paths are relative, so they
 * resolve against whatever base URL the Retrofit instance was built with.
 */
package com.solvilix.api.notification;

import com.google.gson.JsonElement;
import com.solvilix.api.notification.model.Broadcast;
import com.solvilix.api.notification.model.Notification;
import com.solvilix.base.http.SBResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

import rx.Observable;

public interface NotificationApi {

    @GET("api/v2/notification/usernotifications/")
    Observable<SBResponse<List<Notification>>> fetchNotifications();

    /**
     * The id argument is substituted into the {id} segment of the path.
     */
    @POST("api/v2/notification/usernotifications/{id}/clear/")
    Observable<SBResponse<JsonElement>> cleanNotification(@Path("id") String id);

    @GET("api/v2/notification/settings/")
    Observable<SBResponse<List<Notification>>> fetchSubscribedNotifications();

    /**
     * The map is sent as the request body in whatever form the Retrofit converter produces.
     */
    @PUT("api/v2/notification/settings/")
    Observable<SBResponse<JsonElement>> updateSubscribedNotification(@Body Map<String, Object> params);

    @GET("api/v2/notification/broadcasts/")
    Observable<SBResponse<List<Broadcast>>> fetchUnreadBroadcasts();

    @GET("api/v2/notification/broadcasts/active/")
    Observable<SBResponse<List<Broadcast>>> fetchActiveBroadcasts();
}
