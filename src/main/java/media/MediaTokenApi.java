/*
 * One shared instance, built on first use from the application context, turns the token request
 * into an Observable. The inherited toObservable unwraps the server's answer, and Model.create
 * maps the JSON to a MediaToken.
 */
package media;

import android.content.Context;

import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBClient;
import com.solvilix.speak.common.api.MediaApi;
import com.solvilix.speak.common.model.MediaToken;

import response.ResponseHelper;
import rx.Observable;

/**
 * Asks the server for a short-lived upload token (storage place, key and credentials) for one
 * media code and file type.
 */
public final class MediaTokenApi extends ResponseHelper {

    private static MediaTokenApi sInstance;
    private final MediaApi mApi;

    private MediaTokenApi(MediaApi api) {
        mApi = api;
    }

    public static synchronized MediaTokenApi getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new MediaTokenApi(SBClient.getInstance(context.getApplicationContext()).getClient().create(MediaApi.class));
        }
        return sInstance;
    }

    public Observable<MediaToken> fetchToken(String code, String mediaType) {
        // The second argument is always null here. As with any Retrofit Observable, nothing is
        // sent until it is subscribed.
        return mApi.fetchToken(code, null, mediaType)
                .flatMap(this::toObservable)
                .map(json -> Model.create(json, MediaToken.class));
    }
}
