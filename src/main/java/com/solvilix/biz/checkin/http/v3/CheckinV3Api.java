/*
 * Declares the v3 check-in endpoints for Retrofit: check-in state and day counts, today's and
 * dated logs, paged log lists, makeup days, WeChat reminder settings and share rewards. Each
 * method returns an Observable of the parsed body. The checkin header takes the oneTimeToken read
 * from fetchOneTimeToken's Token.
 */
package com.solvilix.biz.checkin.http.v3;

import com.google.gson.JsonElement;
import com.solvilix.api.checkin.model.WechatRemindConfig;
import com.solvilix.api.checkin.model.WechatRemindStatus;
import com.solvilix.biz.checkin.http.v3.model.Token;
import com.solvilix.biz.checkin.sdk.CheckinShareInfo;
import com.solvilix.biz.checkin.sdk.v3.Checkin;
import com.solvilix.biz.checkin.sdk.v3.CheckinDaysNum;
import com.solvilix.biz.checkin.sdk.v3.CheckinLog;
import com.solvilix.biz.checkin.sdk.v3.CheckinLogPage;
import com.solvilix.biz.checkin.sdk.v3.CheckinLogUpdateResult;
import com.solvilix.biz.checkin.sdk.v3.CheckinMakeup;
import com.solvilix.biz.checkin.sdk.v3.CheckinMakeupLogs;
import com.solvilix.biz.checkin.sdk.v3.CheckinPageMeta;
import com.solvilix.biz.misc.api.CheckinStatus;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The v3 check-in service (answers are the bodies themselves), as CheckinRepository calls it.
 * The paths are assumed: no file of the app names them.
 */
public interface CheckinV3Api {

    @GET("/checkin/user")
    Observable<Checkin> fetchCheckin();

    @GET("/checkin/user/status")
    Observable<CheckinStatus> fetchCheckinStatus();

    @GET("/checkin/user/days_num")
    Observable<CheckinDaysNum> fetchCheckinDaysNum(@Query("checkin_type") String checkinType);

    @GET("/checkin/one_time_token")
    Observable<Token> fetchOneTimeToken();

    /** Checks today in; the signed one-time token goes in the X-API-TOKEN header. */
    @POST("/checkin/user/log")
    Observable<CheckinLog> checkin(@Header("X-API-TOKEN") String token);

    @GET("/checkin/user/log")
    Observable<CheckinLog> fetchCheckinLog();

    /**
     * Same path as the overload above; this one only adds the date query parameter.
     */
    @GET("/checkin/user/log")
    Observable<CheckinLog> fetchCheckinLog(@Query("date") String date);

    /**
     * The body is a string map whose keys the caller sets.
     */
    @PUT("/checkin/user/log")
    Observable<CheckinLogUpdateResult> updateCheckinLog(@Body Map<String, String> body);

    /**
     * Retrofit leaves a null date out of the query, so the same call serves both dated and undated
     * pages.
     */
    @GET("/checkin/user/logs")
    Observable<CheckinLogPage> fetchCheckinLogs(@Query("ipp") int ipp, @Query("page") int page, @Query("date") String date);

    @GET("/checkin/user/logs/page_meta")
    Observable<CheckinPageMeta> fetchCheckinPageMeta(@Query("type") String type, @Query("duration") int duration);

    @GET("/checkin/user/makeup")
    Observable<CheckinMakeupLogs> fetchCheckinMakeupLogs();

    @POST("/checkin/user/makeup")
    Observable<CheckinMakeup> checkinMakeup(@Body Map<String, String> body);

    @GET("/checkin/wechat_remind")
    Observable<WechatRemindStatus> fetchWechatRemindStatus();

    /**
     * The PUT's answer is parsed as the reminder status itself.
     */
    @PUT("/checkin/wechat_remind")
    Observable<WechatRemindStatus> updateWechatRemindStatus(@Body WechatRemindConfig config);

    @POST("/checkin/share")
    Observable<JsonElement> getCheckinShareCoins(@Body CheckinShareInfo info);
}
