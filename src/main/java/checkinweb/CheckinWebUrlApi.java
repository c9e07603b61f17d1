/*
 * Lazily builds one shared GimpApi client for the check-in web URL call. Its answer is passed
 * through toObservable, so subscribers receive the unwrapped CheckinWebUrl.
 */
package checkinweb;

import android.content.Context;

import com.solvilix.api.gimp.GimpApi;
import com.solvilix.api.gimp.model.CheckinWebUrl;
import com.solvilix.base.http.SBClient;

import response.ResponseHelper;
import rx.Observable;

/**
 * The check-in web page the server currently hands out (GimpApi), as the data of its answer.
 */
public class CheckinWebUrlApi extends ResponseHelper {

    private static CheckinWebUrlApi instance;
    private final GimpApi api;

    private CheckinWebUrlApi(GimpApi api) {
        this.api = api;
    }

    /**
     * synchronized so two first callers cannot build two clients; later calls ignore their
     * context.
     */
    public static synchronized CheckinWebUrlApi getInstance(Context context) {
        if (instance == null) {
            instance = new CheckinWebUrlApi(SBClient.getInstance(context).getClient().create(GimpApi.class));
        }
        return instance;
    }

    public Observable<CheckinWebUrl> fetchCheckinWebUrl() {
        return api.fetchWebCheckinUrl().flatMap(this::toObservable);
    }
}
