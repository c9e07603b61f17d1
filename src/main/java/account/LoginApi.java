package account;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.account.user.data.api.JVerifyAccountRequest;
import com.solvilix.biz.account.user.sdk.v3bay.UserV3;

import retrofit2.http.Body;
import retrofit2.http.POST;
import rx.Observable;

/**
 * Sign-in calls of the v3 user service.
 */
public final class LoginApi {

    interface Api {
        @POST("/bayuser/auth/one_click/bind_phone")
        Observable<UserV3> bindPhone(@Body JVerifyAccountRequest request);
    }

    private final Api mApi;

    private LoginApi(Context context) {
        mApi = SBClient.getInstanceV3(context).getClient().create(Api.class);
    }

    public static LoginApi getApi(Context context) {
        return new LoginApi(context);
    }

    /**
     * 用一键验证的结果给当前用户绑定手机号
     */
    public Observable<UserV3> bindPhone(JVerifyAccountRequest request) {
        return mApi.bindPhone(request);
    }
}
