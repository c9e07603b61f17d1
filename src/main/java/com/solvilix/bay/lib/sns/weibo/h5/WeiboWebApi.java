/*
 * Retrofit endpoints that post a Weibo status to statuses/share.json and emit the raw Gson JSON
 * reply through an RxJava Observable.
 */
package com.solvilix.bay.lib.sns.weibo.h5;

import com.google.gson.JsonElement;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

import rx.Observable;

/**
 * Both share overloads use the same path. Plain text goes form-encoded, while adding a picture
 * needs a multipart body, so the token and status become RequestBody parts.
 */
public interface WeiboWebApi {

    /**
     * 不带图片发微博
     */
    @FormUrlEncoded
    @POST("statuses/share.json")
    Observable<JsonElement> share(@Field("access_token") String accessToken,
                                   @Field("status") String status);

    /**
     * 带图片发微博
     */
    @Multipart
    @POST("statuses/share.json")
    Observable<JsonElement> share(@Part("access_token") RequestBody accessToken,
                                   @Part("status") RequestBody status,
                                   @Part MultipartBody.Part picture);

}
