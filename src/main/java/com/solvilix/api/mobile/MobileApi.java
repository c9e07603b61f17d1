/*
 * Retrofit service for the mobile endpoints: uploading the app list as one form-encoded string,
 * and fetching the promoted apps; each call emits the wrapped SBResponse as an Observable.
 */
package com.solvilix.api.mobile;

import com.google.gson.JsonElement;
import com.solvilix.api.mobile.model.App;
import com.solvilix.base.http.SBResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface MobileApi {

    @FormUrlEncoded
    @POST("api/v1/mobile/app/list/")
    Observable<SBResponse<JsonElement>> uploadAppList(@Field("app_list") String appList);

    /**
     * 获取推广的所有 App 的列表
     */
    @GET("api/v1/mobile/promotion/")
    Observable<SBResponse<List<App>>> fetchAllAndroidApps();

}
