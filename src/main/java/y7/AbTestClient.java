/*
 * Builds a Retrofit service on the v3 client and fetches the plan, sending the test name as the
 * test_name query. getInstance makes a new client, and with it a new service, on every call.
 */
package y7;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.account.user.http.abtest.model.WordsAbTestPlan;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The user's plan in the A/B test of the given name, from the v3 API host.
 */
public final class AbTestClient {

    interface Api {
        @GET("/abtest/user_test_plan")
        Observable<WordsAbTestPlan> fetchPlan(@Query("test_name") String testName);
    }

    private final Api api;

    private AbTestClient(Context context) {
        api = SBClient.getInstanceV3(context).getClient().create(Api.class);
    }

    public static AbTestClient getInstance(Context context) {
        return new AbTestClient(context);
    }

    public Observable<WordsAbTestPlan> fetchPlan(String testName) {
        return api.fetchPlan(testName);
    }
}
