/*
 * Declares the Retrofit endpoints for daily check-ins. They cover time zones, checking in with a
 * note, calendars and history, share type, make-up check-ins, and WeChat and voice reminders. Each
 * call returns an RxJava Observable of SBResponse, so no request is sent until it is subscribed.
 * Many endpoints share one path and differ only in HTTP method, form fields or query. The checkin
 * path serves status reads, check-ins and note updates, and the voice_remind path serves option
 * reads, purchase, option changes and mobile verification.
 */
package com.solvilix.api.checkin;

import com.google.gson.JsonElement;
import com.solvilix.api.checkin.model.Checkin;
import com.solvilix.api.checkin.model.CheckinCalendar;
import com.solvilix.api.checkin.model.CheckinDate;
import com.solvilix.api.checkin.model.CheckinDetail;
import com.solvilix.api.checkin.model.CheckinMakeupInfo;
import com.solvilix.api.checkin.model.CheckinRemind;
import com.solvilix.api.checkin.model.CheckinShareType;
import com.solvilix.api.checkin.model.Gps;
import com.solvilix.api.checkin.model.ReminderOptions;
import com.solvilix.api.checkin.model.ReminderPricePolicy;
import com.solvilix.api.checkin.model.SessionToken;
import com.solvilix.api.checkin.model.TimeZone;
import com.solvilix.api.checkin.model.VoiceReminderSound;
import com.solvilix.api.checkin.model.WechatRemindConfig;
import com.solvilix.api.checkin.model.WechatRemindStatus;
import com.solvilix.base.http.SBResponse;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * The X-API-TOKEN header is passed per call, and only on the time-zone query, the time-zone update
 * and the two check-in posts.
 */
public interface CheckinApi {

    /**
     * 当前用户对应的时区
     */
    @GET("api/v1/checkin/user_timezone/")
    Observable<SBResponse<TimeZone>> fetchTimeZone();

    /**
     * 按 gps 查询时区
     */
    @GET("api/v1/checkin/user_timezone/")
    @Headers("Content-Type: application/json")
    Observable<SBResponse<TimeZone>> queryTimeZone(@Query("gps") String gps,
                                                    @Header("X-API-TOKEN") String token);

    /**
     * PUTs the Gps body on the same path the time-zone reads use, with the token in the
     * X-API-TOKEN header.
     */
    @Headers("Content-Type: application/json")
    @PUT("api/v1/checkin/user_timezone/")
    Observable<SBResponse<TimeZone>> updateTimeZone(@Body Gps gps,
                                                     @Header("X-API-TOKEN") String token);

    /**
     * 签到
     */
    @FormUrlEncoded
    @POST("api/v1/checkin/")
    Observable<SBResponse<JsonElement>> checkin(@Header("X-API-TOKEN") String xApiToken,
                                                  @Field("user_note") String userNote);

    /**
     * 验证验证码后签到
     */
    @FormUrlEncoded
    @POST("api/v1/checkin/")
    Observable<SBResponse<JsonElement>> checkin(@Header("X-API-TOKEN") String xApiToken,
                                                  @Field("user_note") String userNote,
                                                  @Field("captcha_key") String key,
                                                  @Field("captcha_code") String code);

    /**
     * 签到成功后更新心情
     */
    @FormUrlEncoded
    @PUT("api/v1/checkin/")
    Observable<SBResponse<JsonElement>> updateCheckinDiary(@Field("checkin_id") long checkinId,
                                                  @Field("user_note") String userNote);

    /**
     * 日历表 session 基本信息数据
     */
    @GET("api/v1/checkin/date/")
    Observable<SBResponse<SessionToken>> measureSessionInfo();

    /**
     * Uses the same GET path as measureSessionInfo; only the type the response is parsed into
     * differs.
     */
    @GET("api/v1/checkin/date/")
    Observable<SBResponse<CheckinDate>> fetchCheckinDate();

    /**
     * GET on the check-in path reads the status, while POST on it checks in and PUT updates the
     * note.
     */
    @GET("api/v1/checkin/")
    Observable<SBResponse<Checkin>> fetchCheckinStatus();

    /**
     * Reads the reminder, which the two PUTs below write.
     */
    @GET("api/v1/checkin/remind/")
    Observable<SBResponse<CheckinRemind>> fetchCheckinRemind();

    /**
     * Sends only the hour form field, so this request never sends disabled.
     */
    @FormUrlEncoded
    @PUT("api/v1/checkin/remind/")
    Observable<SBResponse<CheckinRemind>> modifyCheckinRemind(@Field("hour") int mHour);

    /**
     * Uses the same PUT as modifyCheckinRemind but sends only disabled, as its int in text; for
     * example, 1 is sent as disabled=1.
     */
    @FormUrlEncoded
    @PUT("api/v1/checkin/remind/")
    Observable<SBResponse<CheckinRemind>> disableCheckinRemind(@Field("disabled") int disabled);

    /**
     * page goes into the query string; page 2, for example, adds ?page=2. fetchReverseCheckinList
     * uses the same path with a reverse query instead.
     */
    @GET("api/v1/checkin/user/{user_id}/")
    Observable<SBResponse<List<CheckinDetail>>> fetchCheckinList(@Path("user_id") String userId,
                                                                  @Query("page") int page);

    /**
     * Both channel and checkinId are filled into the path, and the response is kept as raw JSON.
     */
    @GET("api/v1/checkin/share/{channel}/{checkin_id}/")
    Observable<SBResponse<JsonElement>> shareCheckin(@Path("channel") String channel,
                                                           @Path("checkin_id") long checkinId);

    /**
     * Unlike fetchCheckinList, userId here is a long.
     */
    @GET("api/v1/checkin/{user_id}/{checkin_id}/")
    Observable<SBResponse<CheckinDetail>> fetchCheckinDetail(@Path("user_id") long userId,
                                                                @Path("checkin_id") long checkinId);

    /**
     * 按年、月查询用户的签到日历
     */
    @GET("api/v1/checkin/user/{user_id}/?v=2")
    Observable<SBResponse<CheckinCalendar>> fetchUserCheckinCalendar(@Path("user_id") long userId,
                                                                        @Query("year") String year,
                                                                        @Query("month") String month);

    @GET("api/v1/checkin/sharetype/")
    Observable<SBResponse<CheckinShareType>> fetchCheckinShareType();

    /**
     * Sends the same model that fetchCheckinShareType returns back as the request body.
     */
    @PUT("api/v1/checkin/sharetype/")
    Observable<SBResponse<CheckinShareType>> putCheckinShareType(@Body CheckinShareType shareType);

    /**
     * This path has no trailing slash, unlike fetchCheckinList's path, and Retrofit sends it
     * exactly as written.
     */
    @GET("api/v1/checkin/user/{user_id}")
    Observable<SBResponse<JsonElement>> fetchUserCheckinDays(@Path("user_id") String userId);

    /**
     * The response is parsed into a Map whose values are CheckinMakeupInfo.
     */
    @GET("api/v1/checkin/makeup/")
    Observable<SBResponse<Map<String, CheckinMakeupInfo>>> fetchCheckinMakeupInfo();

    /**
     * Posts the date and note as form fields; the date string is sent unchanged.
     */
    @FormUrlEncoded
    @POST("api/v1/checkin/makeup/")
    Observable<SBResponse<JsonElement>> checkinMakeup(@Field("date") String date,
                                                        @Field("note") String note);

    /**
     * Writes a WechatRemindConfig body; reads use fetchWechatRemindStatus, which returns a
     * different model.
     */
    @PUT("api/v1/checkin/wechat_remind/")
    Observable<SBResponse<JsonElement>> updateWechatRemindStatus(@Body WechatRemindConfig remindConfig);

    /**
     * hour and minute are sent as strings and disabled as an int. checkVerificationCode and
     * fetchVerificationCode use this same PUT and differ only in their fields.
     */
    @FormUrlEncoded
    @PUT("api/v1/checkin/voice_remind/")
    Observable<SBResponse<ReminderOptions>> updateReminderOption(@Field("disabled") int disabled,
                                                                    @Field("hour") String hour,
                                                                    @Field("minute") String minute);

    @GET("api/v1/checkin/voice_remind/")
    Observable<SBResponse<ReminderOptions>> fetchReminderOption();

    @GET("api/v1/checkin/wechat_remind/")
    Observable<SBResponse<WechatRemindStatus>> fetchWechatRemindStatus();

    /**
     * A POST on voice_remind buys the service, with pricePolicy sent as a long form field.
     */
    @FormUrlEncoded
    @POST("api/v1/checkin/voice_remind/")
    Observable<SBResponse<JsonElement>> buyReminderService(@Field("price_policy") long pricePolicy);

    /**
     * fetchVerificationCode sends mobile alone to this same PUT, so only the presence of code
     * tells the two requests apart.
     */
    @FormUrlEncoded
    @PUT("api/v1/checkin/voice_remind/")
    Observable<SBResponse<ReminderOptions>> checkVerificationCode(@Field("mobile") String mobile,
                                                                     @Field("code") String code);

    @FormUrlEncoded
    @PUT("api/v1/checkin/voice_remind/")
    Observable<SBResponse<ReminderOptions>> fetchVerificationCode(@Field("mobile") String mobile);

    @GET("api/v1/checkin/voice_remind/price/")
    Observable<SBResponse<ReminderPricePolicy>> fetchReminderPricePolicy();

    @GET("api/v1/checkin/sample/voice/")
    Observable<SBResponse<VoiceReminderSound>> fetchReminderSound();

    /**
     * Multipart PUT in which name is one part. The image part's name string carries a filename
     * attribute, so the file goes as avatar.png under personal_id_img.
     */
    @Multipart
    @PUT("api/v1/checkin/userplan/")
    Observable<SBResponse<JsonElement>> uploadInsuranceInfo(@Part("name") String name,
                                                              @Part("personal_id_img\"; filename=\"avatar.png") RequestBody image);

    /**
     * Same path as fetchCheckinList, but it takes a long user id and sends reverse instead of
     * page.
     */
    @GET("api/v1/checkin/user/{user_id}/")
    Observable<SBResponse<List<CheckinDetail>>> fetchReverseCheckinList(@Path("user_id") long userId,
                                                                         @Query("reverse") int reverse);
}
