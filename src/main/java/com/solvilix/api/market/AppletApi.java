/*
 * Retrofit declarations for paid services: list price options, buy one, list a user's services,
 * and enable or disable one. The buy and state-change calls send form-encoded fields, and every
 * reply is wrapped in SBResponse.
 */
package com.solvilix.api.market;

import com.google.gson.JsonElement;
import com.solvilix.api.market.model.Applet;
import com.solvilix.api.market.model.AppletPrice;
import com.solvilix.base.http.SBResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 价格与套餐
 */
public interface AppletApi {

    /**
     * code selects the service and iap is sent as a numeric query value; the result is a list of
     * AppletPrice options.
     */
    @GET("api/v1/market/applet/price/")
    Observable<SBResponse<List<AppletPrice>>> appletPrice(@Query("code") String code, @Query("iap") long
                                                          iap);

    /**
     * pricePolicyId is posted as form field price_id, and the reply stays an untyped JsonElement.
     */
    @FormUrlEncoded
    @POST("api/v1/market/{code_name}/buy/")
    Observable<SBResponse<JsonElement>> buyApplet(@Path("code_name") String code, @Field("price_id") long
                                               pricePolicyId);

    /**
     * Lists Applet records for the given user id; each record has its buy history.
     */
    @GET("api/v1/market/userapplet/{user_id}/")
    Observable<SBResponse<List<Applet>>> fetchUserApplets(@Path("user_id") long userId);

    /**
     * 改变权益的状态
     *
     * @param disable 非0时取消掉这个权益
     */
    @FormUrlEncoded
    @PUT("api/v1/market/userapplet/id/{applet_id}/")
    Observable<SBResponse<Applet>> changeAppletState(@Path("applet_id") long appletId, @Field("disable")
    int disable);

}
