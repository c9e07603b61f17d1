/*
 * Builds the query from the caller's parameters plus code and media_type, sends it through
 * Retrofit, and maps the answer through the inherited toObservable and Model.create into a
 * MediaToken. One instance is shared after the first getInstance.
 */
package mediaupload;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.Model;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;
import com.solvilix.speak.common.model.MediaToken;

import java.util.HashMap;
import java.util.Map;

import response.ResponseHelper;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import rx.Observable;
import rx.functions.Func1;

/** The upload token of a speaking recording, for the object (task) the parameters name. */
public class SpeakingUploadApi extends ResponseHelper {

    interface Api {
        /**
         * The leading slash makes Retrofit replace the base URL's path with this one.
         */
        @GET("/api/v2/media/token/")
        Observable<SBResponse<JsonElement>> fetchToken(@QueryMap Map<String, String> params);
    }

    private static SpeakingUploadApi instance;
    private final Api api;

    private SpeakingUploadApi(Api api) {
        this.api = api;
    }

    public static synchronized SpeakingUploadApi getInstance(Context context) {
        if (instance == null) {
            instance = new SpeakingUploadApi(SBClient.getInstance(context).getClient().create(Api.class));
        }
        return instance;
    }

    public Observable<MediaToken> getMediaToken(String code, String mediaType, Map<String, String> params) {
        // The map is copied, so the caller's map is left unchanged; a null map throws
        // NullPointerException here. The puts come after the copy, so params {code: x, object_id:
        // 7} is sent with code replaced by the code argument.
        Map<String, String> query = new HashMap<>(params);
        query.put("code", code);
        query.put("media_type", mediaType);
        return api.fetchToken(query).flatMap(new Func1<SBResponse<JsonElement>, Observable<JsonElement>>() {
            @Override
            public Observable<JsonElement> call(SBResponse<JsonElement> response) {
                return toObservable(response);
            }
        }).map(new Func1<JsonElement, MediaToken>() {
            @Override
            public MediaToken call(JsonElement json) {
                return Model.create(json, MediaToken.class);
            }
        });
    }
}
