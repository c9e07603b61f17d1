package account;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.account.user.http.v3bay.model.OneClickGrayScale;

import retrofit2.http.GET;
import rx.Observable;

/**
 * The v3 user service's account calls, on the v3 API host.
 */
public final class AccountV3Api {

    interface Api {
        @GET("/bayuser/auth/one_click/gray_scale")
        Observable<OneClickGrayScale> fetchOneClickGrayScale();
    }

    private final Api mApi;

    private AccountV3Api(Context context) {
        mApi = SBClient.getInstanceV3(context).getClient().create(Api.class);
    }

    public static AccountV3Api getInstance(Context context) {
        return new AccountV3Api(context);
    }

    /**
     * 获取一键登录实验状态
     */
    public Observable<OneClickGrayScale> fetchOneClickGrayScale() {
        return mApi.fetchOneClickGrayScale();
    }
}
