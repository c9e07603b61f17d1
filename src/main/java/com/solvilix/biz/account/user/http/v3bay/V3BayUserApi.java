package com.solvilix.biz.account.user.http.v3bay;

import com.google.renamedgson.JsonElement;
import com.solvilix.biz.account.user.http.v3bay.model.AuthQrCode;
import com.solvilix.biz.account.user.http.v3bay.model.MultiFactorAuthRequired;
import com.solvilix.biz.account.user.http.v3bay.model.OneClickGrayScale;
import com.solvilix.biz.account.user.http.v3bay.model.RequestAuthQrCodeResult;
import com.solvilix.biz.account.user.http.v3bay.model.RequestLoginAccount;
import com.solvilix.biz.account.user.http.v3bay.model.SyncProfileBody;
import com.solvilix.biz.account.user.sdk.v3bay.RequestLoginWithSms;
import com.solvilix.biz.account.user.sdk.v3bay.RequestSendSms;
import com.solvilix.biz.account.user.sdk.v3bay.Token;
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

import rx.c_2;

/**
 * Every call returns a deferred c_2 stream; nothing is sent until it is subscribed.
 */
public interface V3BayUserApi {

    /**
     * 申请手机验证码
     */
    @POST("/bayuser/sms")
    c_2<JsonElement> sendSms(@Body RequestSendSms requestSendSms, @Header("X-API-TOKEN") String token);

    /**
     * 短信登录
     */
    @POST("/bayuser/auth/phone")
    c_2<UserV3> loginWithSms(@Body RequestLoginWithSms requestLoginWithSms, @Header("X-API-TOKEN") String token);

    /**
     * 申请一个用于扫码登录的二维码信息
     */
    @GET("/bayuser/auth/qrcode")
    c_2<AuthQrCode> fetchAuthQrCode();

    /**
     * 获取扫码结果
     */
    @PUT("/bayuser/auth/qrcode")
    c_2<UserV3> requestAuthQrCodeResult(@Body RequestAuthQrCodeResult requestAuthQrCodeResult);

    /**
     * 登录接口，用于登录指定用户
     */
    @POST("/bayuser/login")
    c_2<UserV3> login(@Body RequestLoginAccount requestLoginAccount, @Header("X-API-TOKEN") String token);

    /**
     * 获取当前用户信息
     */
    @GET("/bayuser/user")
    c_2<UserV3> fetchUserInfo();

    /**
     * 获取指定用户的详细信息
     */
    @GET("/bayuser/user")
    c_2<UserDetail> fetchUserDetailById(@Query("user_id") String id);

    /**
     * 用于获取session值，session值表示用户的session信息
     */
    @GET("/bayuser/session")
    c_2<UserSession> fetchUserSession();

    /**
     * 退出登录
     */
    @POST("/bayuser/logout")
    c_2<JsonElement> logout();

    /**
     * 获取当前用户详细信息
     */
    @GET("/bayuser/user_detail")
    c_2<UserDetail> fetchUserDetail();

    /**
     * 批量获取指定用户信息
     */
    @GET("/bayuser/users")
    c_2<UserV3List> fetchUsers(@Query("user_ids") String id);

    /**
     * 同步qq个人信息
     */
    @POST("/bayuser/auth/qq/callback?refresh_info=1")
    c_2<JsonElement> syncQQProfile(@Body SyncProfileBody syncProfileBody);

    /**
     * 同步微信个人信息
     */
    @POST("/bayuser/auth/wechat/callback?refresh_info=1")
    c_2<JsonElement> syncWechatProfile(@Body SyncProfileBody syncProfileBody);

    /**
     * 同步微博个人信息
     */
    @POST("/bayuser/auth/weibo/callback?refresh_info=1")
    c_2<JsonElement> syncWeiboProfile(@Body SyncProfileBody syncProfileBody);

    /**
     * 获取一次性token
     */
    @GET("/bayuser/one_time_token")
    c_2<Token> fetchToken();

    /**
     * 获取一键登陆实验状态
     */
    @GET("/bayuser/auth/one_click/gray_scale")
    c_2<OneClickGrayScale> fetchOneClickGrayScale();

    /**
     * 查询账号是否需要二次验证
     */
    @GET("/bayuser/2fa/required")
    c_2<MultiFactorAuthRequired> fetch2faRequired(@Query("account") String account);
}
