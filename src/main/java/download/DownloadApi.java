/*
 * Downloads a file from a full URL through one shared Retrofit service. The response body comes
 * back as a stream.
 */
package download;

import android.content.Context;

import com.solvilix.base.http.SBClient;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

/**
 * Fetches a file by its full address over the app's shared client, as a stream.
 */
public final class DownloadApi {

    interface Service {
        @Streaming
        @GET
        Observable<ResponseBody> download(@Url String url);
    }

    /**
     * Built on first use and kept for the whole process.
     */
    private static DownloadApi sInstance;
    private final Service mService;

    private DownloadApi(Service service) {
        mService = service;
    }

    /**
     * Synchronized so that concurrent first calls still build only one instance; the application
     * context is used, so no caller's context is kept.
     */
    public static synchronized DownloadApi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadApi(SBClient.getInstance(context.getApplicationContext()).getClient().create(Service.class));
        }
        return sInstance;
    }

    public Observable<ResponseBody> download(String url) {
        return mService.download(url);
    }
}
