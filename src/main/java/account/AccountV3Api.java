/*
 * Wraps the retrofit service V3BayUserApi, created on the client from SBClient.getInstanceV3, and
 * passes each call straight through. Each method returns the service's Observable unchanged and
 * builds a request body only where the endpoint needs one. As with retrofit's Rx calls, nothing is
 * sent until the Observable is subscribed.
 */
package account;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.biz.account.user.http.v3bay.V3BayUserApi;
import com.solvilix.biz.account.user.http.v3bay.model.MultiFactorAuthRequired;
import com.solvilix.biz.account.user.http.v3bay.model.OneClickGrayScale;
import com.solvilix.biz.account.user.http.v3bay.model.RequestLoginAccount;
import com.solvilix.biz.account.user.sdk.v3bay.RequestLoginWithSms;
import com.solvilix.biz.account.user.sdk.v3bay.RequestSendSms;
import com.solvilix.biz.account.user.sdk.v3bay.UserDetail;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;

import rx.Observable;

/**
 * The v3 user service's account calls, on the v3 API host.
 */
public final class AccountV3Api {

    private final V3BayUserApi mApi;

    private AccountV3Api(Context context) {
        mApi = SBClient.getInstanceV3(context).getClient().create(V3BayUserApi.class);
    }

    public static AccountV3Api getInstance(Context context) {
        // No instance is cached, so every call creates a new service from the client.
        return new AccountV3Api(context);
    }

    /**
     * 获取一键登录实验状态
     */
    public Observable<OneClickGrayScale> fetchOneClickGrayScale() {
        return mApi.fetchOneClickGrayScale();
    }

    /**
     * 查询账号是否需要二次验证
     */
    public Observable<MultiFactorAuthRequired> fetchMultiFactorAuth(String account) {
        // The account is passed as the only argument of fetch2faRequired.
        return mApi.fetch2faRequired(account);
    }

    /**
     * 申请手机验证码
     */
    public Observable<JsonElement> sendSmsCode(Context context, String phone) {
        // The phone goes in a RequestSendSms whose second field is null, and the call's second
        // argument is null too.
        return mApi.sendSms(new RequestSendSms(phone, null), null);
    }

    /**
     * 短信验证码登录
     */
    public Observable<UserV3> loginWithSmsCode(Context context, String phone, String code) {
        // The answered UserV3 can be turned into the app's User with UserConverter.fromUserV3.
        return mApi.loginWithSms(new RequestLoginWithSms(phone, code), null);
    }

    /**
     * 用账号和密码登录；token 是一次性 token（X-API-TOKEN），可为空
     */
    public Observable<UserV3> loginWithPassword(Context context, String token, String account, String password) {
        // The token goes as login's second argument, apart from the body that holds the account
        // and password.
        return mApi.login(new RequestLoginAccount(account, password), token);
    }

    /**
     * 获取当前用户详细信息
     */
    public Observable<UserDetail> fetchUserDetail() {
        return mApi.fetchUserDetail();
    }
}
