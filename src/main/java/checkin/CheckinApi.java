/*
 * Keeps one process-wide Retrofit wrapper and maps the raw check-in response through toObservable.
 */
package checkin;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;
import com.solvilix.biz.misc.api.CheckinStatus;

import response.ResponseHelper;
import retrofit2.http.GET;
import rx.Observable;
import rx.functions.Func1;

/**
 * Today's check-in state, answered with the data of a successful response.
 */
public class CheckinApi extends ResponseHelper {

    interface Api {
        @GET("api/v1/checkin/")
        Observable<SBResponse<CheckinStatus>> fetchCheckinStatus();
    }

    private static CheckinApi instance;
    private final Api api;

    private CheckinApi(Api api) {
        this.api = api;
    }

    /**
     * Only the first caller's context builds the client. It is synchronized so that concurrent
     * first calls make only one instance.
     */
    public static synchronized CheckinApi getInstance(Context context) {
        if (instance == null) {
            instance = new CheckinApi(SBClient.getInstance(context).getClient().create(Api.class));
        }
        return instance;
    }

    public Observable<CheckinStatus> getCheckinStatus() {
        // flatMap replaces each response with the observable that toObservable returns for it, so
        // callers get the data type rather than the wrapper.
        return api.fetchCheckinStatus().flatMap(new Func1<SBResponse<CheckinStatus>, Observable<CheckinStatus>>() {
            @Override
            public Observable<CheckinStatus> call(SBResponse<CheckinStatus> response) {
                return toObservable(response);
            }
        });
    }
}
