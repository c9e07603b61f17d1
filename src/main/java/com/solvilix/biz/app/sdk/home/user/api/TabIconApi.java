/*
 * Retrofit endpoint that fetches tab icons as a map from key to TabIcon, sending app and platform
 * as query parameters.
 */
package com.solvilix.biz.app.sdk.home.user.api;

import com.solvilix.biz.app.sdk.home.user.entity.TabIcon;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface TabIconApi {

    /**
     * tab的图标
     */
    @GET("/operation/tab_icons")
    Observable<Map<String, TabIcon>> fetchTabIcons(@Query("app") String app, @Query("platform") String platform);


}
