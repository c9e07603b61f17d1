/*
 * Declares the sign-in endpoints as a retrofit interface, creates it on the v3 client from
 * SBClient, and gives one method per endpoint that builds its request body. The social flow starts
 * with requestToken. It then goes on to loginWithCode for a new account or to loginWithCookies to
 * bind an existing one. One-click verification uses verifyAccount and bindPhone.
 */
package account;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.cookiestore.SBCookie;
import com.solvilix.biz.account.user.data.api.JVerifyAccountRequest;
import com.solvilix.biz.account.user.http.auth.model.Token;
import com.solvilix.biz.account.user.http.v3bay.model.SyncProfileBody;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Sign-in calls of the v3 user service.
 */
public final class LoginApi {

    /**
     * Each method is a POST to a path on the v3 client's base URL; its body is serialized by that
     * client's converter.
     */
    interface Api {
        @POST("/bayuser/auth/one_click/bind_phone")
        Observable<UserV3> bindPhone(@Body JVerifyAccountRequest request);

        @POST("/bayuser/auth/one_click")
        Observable<UserV3> verifyAccount(@Body JVerifyAccountRequest request);

        @POST("/bayuser/auth/social")
        Observable<Token> requestToken(@Body Map<String, String> body);

        @POST("/bayuser/auth/social/register")
        Observable<JsonElement> loginWithCode(@Body Map<String, String> body);

        @POST("/bayuser/auth/social/bind")
        Observable<JsonElement> loginWithCookies(@Body SyncProfileBody body, @Header("Cookie") String cookies);
    }

    private final Api mApi;

    private LoginApi(Context context) {
        mApi = SBClient.getInstanceV3(context).getClient().create(Api.class);
    }

    public static LoginApi getApi(Context context) {
        // A new service is created on each call; getInstance gives the same result as getApi.
        return new LoginApi(context);
    }

    public static LoginApi getInstance(Context context) {
        return getApi(context);
    }

    /**
     * 一键验证登录：用运营商的验证结果登录（没有账号时由服务端创建）
     */
    public Observable<UserV3> verifyAccount(JVerifyAccountRequest request) {
        return mApi.verifyAccount(request);
    }

    /**
     * 用三方授权（应用名和授权码）登录；已有账号时直接登录，回答里没有 token；
     * 还没有账号时回答一个 token，供之后注册或绑定老账号
     */
    public Observable<Token> requestToken(String appName, String oauthCode) {
        // app_name and oauth_code are the body's only fields; the map is a HashMap, so their order
        // in the serialized body is not fixed.
        Map<String, String> body = new HashMap<>();
        body.put("app_name", appName);
        body.put("oauth_code", oauthCode);
        return mApi.requestToken(body);
    }

    /**
     * 用 requestToken 给的 token 新建一个账号并登录
     */
    public Observable<JsonElement> loginWithCode(String appName, String token) {
        Map<String, String> body = new HashMap<>();
        body.put("app_name", appName);
        body.put("token", token);
        return mApi.loginWithCode(body);
    }

    /**
     * 把三方账号绑到老账号上：老账号的登录 cookie 随请求带上
     */
    public Observable<JsonElement> loginWithCookies(String openId, String accessToken, List<SBCookie> cookies) {
        // Builds one Cookie header value from name=value pairs joined by "; ". Example: cookies
        // a=1 and b=2 give "a=1; b=2", and an empty list gives an empty header.
        StringBuilder header = new StringBuilder();
        for (SBCookie cookie : cookies) {
            if (header.length() > 0) {
                header.append("; ");
            }
            header.append(cookie.name()).append('=').append(cookie.value());
        }
        // The body carries the access token and open id, and the header carries the old account's
        // cookies.
        return mApi.loginWithCookies(new SyncProfileBody(accessToken, openId), header.toString());
    }

    /**
     * 用一键验证的结果给当前用户绑定手机号
     */
    public Observable<UserV3> bindPhone(JVerifyAccountRequest request) {
        return mApi.bindPhone(request);
    }
}
