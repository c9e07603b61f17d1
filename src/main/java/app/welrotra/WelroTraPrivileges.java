/*
 * Gives callers one shared accessor for two privilege queries. The API is built from the V3 HTTP
 * client on the first getInstance call, and its Observables are returned unchanged.
 */
package app.welrotra;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.app.sdk.home.user.api.WelroTraApi;
import com.solvilix.biz.app.sdk.home.user.api.model.AppPrivilege;
import com.solvilix.biz.app.sdk.home.user.api.model.WelroTraUserPrivilege;

import rx.Observable;

/**
 * 大会员权益
 */
public class WelroTraPrivileges {
    private static volatile WelroTraPrivileges instance;

    private WelroTraApi api;

    /**
     * The constructor is public, so instances other than the shared one can be created with any
     * api.
     */
    public WelroTraPrivileges(WelroTraApi api) {
        this.api = api;
    }

    /**
     * The context matters only on the first call; later calls return the existing instance.
     */
    public static synchronized WelroTraPrivileges getInstance(Context context) {
        if (instance == null) {
            synchronized (WelroTraPrivileges.class) {
                if (instance == null) {
                    instance = new WelroTraPrivileges(
                            SBClient.getInstanceV3(context)
                                    .getClient()
                                    .create(WelroTraApi.class));
                }
            }
        }
        return instance;
    }

    /**
     * Delegates directly to the API with no arguments or transformation.
     */
    public Observable<AppPrivilege> getAppPrivilege() {
        return api.fetchAppPrivilege();
    }

    public Observable<WelroTraUserPrivilege> getUserPrivilege() {
        return api.fetchUserPrivilege();
    }
}
