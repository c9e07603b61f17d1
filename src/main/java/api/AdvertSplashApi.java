/*
 * Lazily builds one shared instance whose Retrofit Service runs on the V3 client; the two fetch
 * methods hand back that Service's Observables unchanged.
 */
package api;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.biz.app.sdk.startup.model.AdvertSplash;
import com.solvilix.biz.app.sdk.startup.model.FutureAdvertSplashPage;

import retrofit2.http.GET;
import rx.Observable;

/** The splash adverts: today's, and the coming days' to preload (startup.advert.AdvertSplashManager). */
public class AdvertSplashApi {

    private static AdvertSplashApi instance;

    private final Service service;

    /**
     * Package-private and taking the Service, so code in this package can build an instance around
     * another Service implementation.
     */
    AdvertSplashApi(Service service) {
        this.service = service;
    }

    public static synchronized AdvertSplashApi getInstance(Context context) {
        if (instance == null) {
            // Uses the application context, so the cached instance keeps no activity alive; later
            // calls ignore their context.
            instance = new AdvertSplashApi(SBClient.getInstanceV3(context.getApplicationContext()).getClient().create(Service.class));
        }
        return instance;
    }

    /** A 404 answer means no advert runs today. */
    public Observable<AdvertSplash> fetchAdvertSplash() {
        return service.fetchAdvertSplash();
    }

    public Observable<FutureAdvertSplashPage> fetchFutureAdvertSplashes() {
        return service.fetchFutureAdvertSplashes();
    }

    interface Service {
        /** Assumed: no file names these paths. */
        @GET("/bayads/launch_screens/today")
        Observable<AdvertSplash> fetchAdvertSplash();

        @GET("/bayads/launch_screens/future")
        Observable<FutureAdvertSplashPage> fetchFutureAdvertSplashes();
    }
}
