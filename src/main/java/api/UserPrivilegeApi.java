/*
 * A shared instance on the V3 client sends one GET whose User-Agent header is the string the
 * caller passes on each call.
 */
package api;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.app.sdk.startup.model.UserPrivilegeList;

import retrofit2.http.GET;
import retrofit2.http.Header;
import rx.Observable;

/** The signed-in user's privileges, which choose the daily quote's icon. */
public class UserPrivilegeApi {

    private static UserPrivilegeApi instance;

    private final Service service;

    UserPrivilegeApi(Service service) {
        this.service = service;
    }

    public static synchronized UserPrivilegeApi getInstance(Context context) {
        if (instance == null) {
            // Built once; the context of later calls is not used.
            instance = new UserPrivilegeApi(SBClient.getInstanceV3(context).getClient().create(Service.class));
        }
        return instance;
    }

    /**
     * A null userAgent leaves the header out, because Retrofit skips null header values.
     */
    public Observable<UserPrivilegeList> fetchUserPrivileges(String userAgent) {
        return service.fetchUserPrivileges(userAgent);
    }

    interface Service {
        /** Assumed: no file names this path. */
        @GET("/bayuser/user/privileges")
        Observable<UserPrivilegeList> fetchUserPrivileges(@Header("User-Agent") String userAgent);
    }
}
