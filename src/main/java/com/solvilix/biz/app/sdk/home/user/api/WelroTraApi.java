/*
 * Retrofit endpoints for WelroTra. One returns the entry information as AppPrivilege, the other
 * the user's WelroTraUserPrivilege record. Both paths are relative to the client's base URL.
 */
package com.solvilix.biz.app.sdk.home.user.api;

import com.solvilix.biz.app.sdk.home.user.api.model.AppPrivilege;
import com.solvilix.biz.app.sdk.home.user.api.model.WelroTraUserPrivilege;

import retrofit2.http.GET;

import rx.Observable;

public interface WelroTraApi {

    /**
     * 开通入口信息
     */
    @GET("welrotra/app_privilege")
    Observable<AppPrivilege> fetchAppPrivilege();

    /**
     * 用户是否是大会员以及过期时间
     */
    @GET("welrotra/user_privilege")
    Observable<WelroTraUserPrivilege> fetchUserPrivilege();

}
