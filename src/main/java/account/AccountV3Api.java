package account;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.account.user.http.v3bay.V3BayUserApi;
import com.solvilix.biz.account.user.http.v3bay.model.OneClickGrayScale;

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
        return new AccountV3Api(context);
    }

    /**
     * 获取一键登录实验状态
     */
    public Observable<OneClickGrayScale> fetchOneClickGrayScale() {
        return mApi.fetchOneClickGrayScale();
    }
}
