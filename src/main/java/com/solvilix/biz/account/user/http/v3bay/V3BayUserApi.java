/*
 * Declares the user account service's HTTP calls as a Retrofit interface. Each method returns an
 * RxJava 1 Observable, and with Retrofit's Rx adapter the request is sent when that Observable is
 * subscribed. Only sendSms, loginWithSms and login take the X-API-TOKEN header as a parameter; the
 * other calls send just a body, a query or nothing. sendSms, logout and the three profile syncs
 * return raw JsonElement, and the rest are parsed into model types.
 */
package com.solvilix.biz.account.user.http.v3bay;

import com.google.gson.JsonElement;
import com.solvilix.biz.account.user.http.auth.model.Token;
import com.solvilix.biz.account.user.http.v3bay.model.AuthQrCode;
import com.solvilix.biz.account.user.http.v3bay.model.MultiFactorAuthRequired;
import com.solvilix.biz.account.user.http.v3bay.model.OneClickGrayScale;
import com.solvilix.biz.account.user.http.v3bay.model.RequestAuthQrCodeResult;
import com.solvilix.biz.account.user.http.v3bay.model.RequestLoginAccount;
import com.solvilix.biz.account.user.http.v3bay.model.SyncProfileBody;
import com.solvilix.biz.account.user.sdk.v3bay.RequestLoginWithSms;
import com.solvilix.biz.account.user.sdk.v3bay.RequestSendSms;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserSession;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

/**
 * fetchUserInfo and fetchUserDetailById share GET /bayuser/user and differ only in the user_id
 * query and the response type. fetchAuthQrCode and requestAuthQrCodeResult also share one path,
 * split by GET and PUT. The three sync calls carry refresh_info=1 inside the path literal, so it
 * is sent on every call. fetchUsers takes one String, so several ids must already be joined into
 * that one value. Every path here starts with a slash, so Retrofit resolves it from the host root
 * of the base URL.
 */
public interface V3BayUserApi {

    /**
     * 申请手机验证码
     */
    @POST("/bayuser/sms")
    Observable<JsonElement> sendSms(@Body RequestSendSms requestSendSms, @Header("X-API-TOKEN") String token);

    /**
     * 短信登录
     */
    @POST("/bayuser/auth/phone")
    Observable<UserV3> loginWithSms(@Body RequestLoginWithSms requestLoginWithSms, @Header("X-API-TOKEN") String token);

    /**
     * 申请一个用于扫码登录的二维码信息
     */
    @GET("/bayuser/auth/qrcode")
    Observable<AuthQrCode> fetchAuthQrCode();

    /**
     * 获取扫码结果
     */
    @PUT("/bayuser/auth/qrcode")
    Observable<UserV3> requestAuthQrCodeResult(@Body RequestAuthQrCodeResult requestAuthQrCodeResult);

    /**
     * 登录接口，用于登录指定用户
     */
    @POST("/bayuser/login")
    Observable<UserV3> login(@Body RequestLoginAccount requestLoginAccount, @Header("X-API-TOKEN") String token);

    /**
     * 获取当前用户信息
     */
    @GET("/bayuser/user")
    Observable<UserV3> fetchUserInfo();

    /**
     * 获取指定用户的详细信息
     */
    @GET("/bayuser/user")
    Observable<UserDetail> fetchUserDetailById(@Query("user_id") String id);

    /**
     * 用于获取session值，session值表示用户的session信息
     */
    @GET("/bayuser/session")
    Observable<UserSession> fetchUserSession();

    /**
     * 退出登录
     */
    @POST("/bayuser/logout")
    Observable<JsonElement> logout();

    /**
     * 获取当前用户详细信息
     */
    @GET("/bayuser/user_detail")
    Observable<UserDetail> fetchUserDetail();

    /**
     * 批量获取指定用户信息
     */
    @GET("/bayuser/users")
    Observable<UserV3List> fetchUsers(@Query("user_ids") String id);

    /**
     * 同步qq个人信息
     */
    @POST("/bayuser/auth/qq/callback?refresh_info=1")
    Observable<JsonElement> syncQQProfile(@Body SyncProfileBody syncProfileBody);

    /**
     * 同步微信个人信息
     */
    @POST("/bayuser/auth/wechat/callback?refresh_info=1")
    Observable<JsonElement> syncWechatProfile(@Body SyncProfileBody syncProfileBody);

    /**
     * 同步微博个人信息
     */
    @POST("/bayuser/auth/weibo/callback?refresh_info=1")
    Observable<JsonElement> syncWeiboProfile(@Body SyncProfileBody syncProfileBody);

    /**
     * 获取一次性token
     */
    @GET("/bayuser/one_time_token")
    Observable<Token> fetchToken();

    /**
     * 获取一键登陆实验状态
     */
    @GET("/bayuser/auth/one_click/gray_scale")
    Observable<OneClickGrayScale> fetchOneClickGrayScale();

    /**
     * 查询账号是否需要二次验证
     */
    @GET("/bayuser/2fa/required")
    Observable<MultiFactorAuthRequired> fetch2faRequired(@Query("account") String account);
}
