package com.solvilix.api.account;

import com.google.gson.JsonElement;
import com.solvilix.api.account.model.Account;
import com.solvilix.api.account.model.Captcha;
import com.solvilix.api.account.model.TelephoneVerificationKey;
import com.solvilix.api.account.model.UserProfile;
import com.solvilix.base.http.SBResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit account endpoints. Many methods share the setting path and differ only in the form
 * fields they send.
 */
public interface AccountApi {

    /**
     * 账号登录
     *
     * @param username 用户名
     * @param password 密码
     * @param token    令牌
     * @return {@link JsonElement}
     */
    @FormUrlEncoded
    @PUT("api/v1/account/login/")
    Observable<SBResponse<JsonElement>> login(@Field("username") String username,
                                              @Field("password") String password,
                                              @Field("token") String token);

    /**
     * 用户注销
     *
     * @return {@link JsonElement}
     */
    @PUT("api/v1/account/logout/")
    Observable<SBResponse<JsonElement>> logout();

    /**
     * 完善SNS信息
     *
     * @param username 用户名
     * @param password 密码
     * @param agree    是否同意条款
     * @return {@link JsonElement}
     */
    @FormUrlEncoded
    @PUT("api/v1/account/sns_complete/")
    Observable<SBResponse<JsonElement>> perfectSnsInfo(@Field("username") String username,
                                                       @Field("password") String password,
                                                       @Field("agree") boolean agree);

    /**
     * 帐号注册
     *
     * @param username  用户名
     * @param email     电子邮箱
     * @param password1 密码
     * @param password2 密码
     * @param agree     是否同意用户条款
     * @return {@link JsonElement}
     */
    @FormUrlEncoded
    @POST("api/v1/account/create/")
    Observable<SBResponse<JsonElement>> signup(@Field("username") String username,
                                               @Field("email") String email,
                                               @Field("password1") String password1,
                                               @Field("password2") String password2,
                                               @Field("agree") String agree);

    /**
     * 重新发送验证邮件
     *
     * @return {@link Account}
     */
    @GET("api/v1/account/email_verify/")
    Observable<SBResponse<Account>> verifyEmail();

    /**
     * 修改用户名
     *
     * @param userName 用户名
     * @return {@link Account}
     */
    @FormUrlEncoded
    @PUT("api/v1/account/setting/")
    Observable<SBResponse<Account>> modifyUserName(@Field("username") String userName);

    /**
     * 修改用户名
     *
     * @param telephone 手机号
     * @param mobileKey 授权码
     * @param username  用户名
     * @return {@link Account}
     */
    @FormUrlEncoded
    @PUT("api/v1/account/setting/")
    Observable<SBResponse<Account>> modifyUserName(@Field("mobile") String telephone,
                                                   @Field("key") String mobileKey,
                                                   @Field("username") String username);

    /**
     * 修改昵称
     *
     * @param nickname 昵称
     * @return {@link Account}
     */
    //todo:暂不能通过参数#nickname的大小写来区分设置接口
    @FormUrlEncoded
    @PUT("api/v1/account/setting/")
    Observable<SBResponse<Account>> modifyNickname(@Field("nickname") String nickname);

    /**
     * 修改用户登录密码
     *
     * @param newPassword     新密码
     * @param checkedPassword 确认新密码
     * @param oldPassword     旧密码
     * @return {@link Account}
     */
    @FormUrlEncoded
    @PUT("api/v1/account/setting/")
    Observable<SBResponse<Account>> modifyPassword(@Field("password") String newPassword,
                                                   @Field("password_confirmation") String checkedPassword,
                                                   @Field("current_password") String oldPassword);

    //todo:暂不能通过参数#nickName的大小写来区分设置接口

    /**
     * 修改昵称
     *
     * @param nickName 昵称
     * @return {@link Account}
     */
    @FormUrlEncoded
    @PUT("api/v1/account/setting/")
    Observable<SBResponse<Account>> modifyNickName(@Field("nickname") String nickName);

    /**
     * 修改用户邮箱
     *
     * @param mail        用户新邮箱
     * @param oldPassword 验证码（密码）
     * @return {@link Account}
     */
    @FormUrlEncoded
    @PUT("api/v1/account/setting/")
    Observable<SBResponse<Account>> modifyMail(@Field("current_password") String oldPassword,
                                               @Field("email") String mail);

    /**
     * 修改用户登录密码
     *
     * @param newPassword     新密码
     * @param checkedPassword 确认新密码
     * @param oldPassword     旧密码
     * @return {@link Account}
     */
    @FormUrlEncoded
    @PUT("api/v1/account/setting/")
    Observable<SBResponse<Account>> resetPassword(@Field("password") String newPassword,
                                                  @Field("password_confirmation") String checkedPassword,
                                                  @Field("current_password") String oldPassword);

    /**
     * 绑定电子邮箱
     *
     * @param email       电子邮箱
     * @param oldPassword 旧密码
     * @return {@link Account}
     */
    @FormUrlEncoded
    @PUT("api/v1/account/setting/")
    Observable<SBResponse<Account>> bindEmail(@Field("email") String email,
                                              @Field("current_password") String oldPassword);

    /**
     * 获取用户资料
     *
     * @return {@link UserProfile}
     */
    @GET("api/v1/account/user_profile/")
    Observable<SBResponse<UserProfile>> getUserProfile();

    /**
     * 获取签到验证码图片
     *
     * @return {@link Captcha}
     */
    @GET("/api/v1/account/captcha/")
    Observable<SBResponse<Captcha>> fetchCheckinCaptcha();

    /**
     * 重设用户登录密码
     *
     * @param telephone       手机号码
     * @param verifyCode      验证授权码
     * @param newPassword     新密码
     * @param checkedPassword 再次输入密码
     * @return {@link TelephoneVerificationKey}
     */
    @FormUrlEncoded
    @PUT("api/v1/account/reset_password/")
    Observable<SBResponse<TelephoneVerificationKey>> resetPasswordByTelephone(@Field("mobile") String telephone,
                                                                              @Field("key") String verifyCode,
                                                                              @Field("password1") String newPassword,
                                                                              @Field("password2") String checkedPassword);


    /**
     * 注册用户信息
     *
     * @param telephone       用户提交登录时使用的手机号
     * @param verifyCode      验证授权码
     * @param newPassword     新密码
     * @param checkedPassword 再次输入密码
     * @return {@link TelephoneVerificationKey}
     */
    @FormUrlEncoded
    @POST("api/v1/account/mobile_profile/")
    Observable<SBResponse<TelephoneVerificationKey>> registerUserInfo(@Field("mobile") String telephone,
                                                                       @Field("key") String verifyCode,
                                                                       @Field("password1") String newPassword,
                                                                       @Field("password2") String checkedPassword);

    /**
     * 检测手机验证码是否符合后台的要求
     *
     * @param telephone 用户手机号码
     * @param verifyCode 验证码
     * @param event 手机验证事件
     * @return {@link TelephoneVerificationKey}
     */
    @FormUrlEncoded
    @PUT("api/v1/account/mobile_verification/")
    Observable<SBResponse<TelephoneVerificationKey>> checkTelephoneVerificationCode(@Field("mobile") String telephone,
                                                                                    @Field("code") String verifyCode,
                                                                                    @Field("verify_event") String event);

    /**
     * 通过电子邮箱重设用户登录密码
     *
     * @param telephone 用户电子邮箱
     * @return {@link TelephoneVerificationKey}
     */
    @FormUrlEncoded
    @PUT("api/v1/account/reset_password/")
    Observable<SBResponse<TelephoneVerificationKey>> resetUserPasswordByEmail(@Field("email") String telephone);

    /**
     * 验证账号是否注册过
     *
     * @param telephone 用户账号
     * @return {@link TelephoneVerificationKey}
     */
    @GET("/api/v1/account/account_verify/")
    Observable<SBResponse<TelephoneVerificationKey>> verifyAccount(@Query("account") String telephone);

    /**
     * 获取手机动态码
     *
     * @param telephone 手机号码
     * @param event 事件名称
     * @return {@link TelephoneVerificationKey}
     */
    @FormUrlEncoded
    @PUT("api/v1/account/mobile_verification/")
    Observable<SBResponse<TelephoneVerificationKey>> getTelephoneVerificationCode(@Field("mobile") String telephone,
                                                                                   @Field("verify_event") String event);

    /**
     * 绑定手机号码
     *
     * @param telephone 手机号码
     * @param verifyCode 验证码
     */
    @FormUrlEncoded
    @PUT("api/v1/account/mobile_profile/")
    Observable<SBResponse<Account>> bindTelephone(@Field("mobile") String telephone,
                                                  @Field("code") String verifyCode);

    /**
     * 绑定手机号码
     *
     * @param telephone 手机号码
     * @param verifyCode 验证码
     * @param password 登录密码
     */
    @FormUrlEncoded
    @PUT("api/v1/account/mobile_profile/")
    Observable<SBResponse<Account>> bindTelephone(@Field("mobile") String telephone,
                                                  @Field("code") String verifyCode,
                                                  @Field("password") String password);

}
