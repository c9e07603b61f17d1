/*
 * Retrofit declarations for the check-in endpoints: user time zone, check-in date, the daily
 * reminder and the WeChat reminder switch. Each method returns an RxJava Observable of an
 * SBResponse around a model. Several methods share one path and differ only in verb, body or reply
 * model, so the declaration decides what is sent and how the reply is read.
 */
package com.solvilix.biz.checkin.http;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBResponse;
import com.solvilix.api.checkin.model.CheckinDate;
import com.solvilix.api.checkin.model.CheckinRemind;
import com.solvilix.api.checkin.model.Gps;
import com.solvilix.api.checkin.model.SessionToken;
import com.solvilix.api.checkin.model.TimeZone;
import com.solvilix.api.checkin.model.WechatRemindConfig;
import com.solvilix.api.checkin.model.WechatRemindStatus;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

public interface CheckinApi {

    @GET("api/v1/checkin/user_timezone/")
    Observable<SBResponse<TimeZone>> fetchTimeZone();

    /**
     * Sends the gps string as a query parameter and the caller's appId value as the X-API-TOKEN
     * header.
     */
    @Headers("Content-Type: application/json")
    @GET("api/v1/checkin/user_timezone/")
    Observable<SBResponse<TimeZone>> queryTimeZone(@Query("gps") String gps, @Header("X-API-TOKEN") String appId);

    @Headers("Content-Type: application/json")
    @PUT("api/v1/checkin/user_timezone/")
    Observable<SBResponse<TimeZone>> updateTimeZone(@Body Gps gps, @Header("X-API-TOKEN") String appId);

    @GET("api/v1/checkin/date/")
    Observable<SBResponse<CheckinDate>> fetchCheckinDate();

    /**
     * Uses the same GET path as fetchCheckinDate, but the reply is parsed into SessionToken
     * instead of CheckinDate.
     */
    @GET("api/v1/checkin/date/")
    Observable<SBResponse<SessionToken>> measureSessionInfo();

    @GET("api/v1/checkin/remind/")
    Observable<SBResponse<CheckinRemind>> fetchCheckinRemind();

    /**
     * Form-encoded PUT that sends only the hour field; disableCheckinRemind uses the same path
     * with a disabled field instead.
     */
    @FormUrlEncoded
    @PUT("api/v1/checkin/remind/")
    Observable<SBResponse<CheckinRemind>> modifyCheckinRemind(@Field("hour") int hour);

    @FormUrlEncoded
    @PUT("api/v1/checkin/remind/")
    Observable<SBResponse<CheckinRemind>> disableCheckinRemind(@Field("disabled") int disabled);

    @GET("api/v1/checkin/wechat_remind/")
    Observable<SBResponse<WechatRemindStatus>> fetchWechatRemindStatus();

    /**
     * The reply is kept as a raw JsonElement, so callers must read any fields themselves.
     */
    @PUT("api/v1/checkin/wechat_remind/")
    Observable<SBResponse<JsonElement>> updateWechatRemindStatus(@Body WechatRemindConfig config);
}
