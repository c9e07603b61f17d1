package com.solvilix.api.track;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;
import com.solvilix.api.common.ShareUrls;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import com.solvilix.base.http.exception.SBRespException;
import rx.Observable;

public interface TrackApi {


    /**
     * Relative path, so it resolves against whatever base URL the Retrofit client was built with.
     */
    @POST("api/v2/track/short_urls/")
    Observable<SBResponse<ShareUrls>> fetchShareUrls(@Body Map<String, Object> body);

    @GET
    Observable<Response<ResponseBody>> track(@Url String url);

    /** The address a track or short link leads to once its redirects are followed. */
    /** The short share links of a tracked object (its track code, page url and object id). */
    default Observable<ShareUrls> fetchShareUrls(String code, String shareUrl, long objectId) {
        Map<String, Object> body = new java.util.HashMap<>();
        body.put("code", code);
        body.put("url", shareUrl);
        body.put("object_id", objectId);
        return fetchShareUrls(body).flatMap(r -> r.getStatusCode() != 0
            ? Observable.error(new SBRespException(r.getMsg(), r.getStatusCode())) : Observable.just(r.getData()));
    }

    default Observable<String> fetchMobileUrl(String url) {
        return track(url).map(response -> response.raw().request().url().toString());
    }

    /** The API on the V3 client; fetchMobileUrl runs on a plain object, not on the Retrofit proxy. */
    static TrackApi getInstance(Context context) {
        TrackApi api = SBClient.getInstanceV3(context).getClient().create(TrackApi.class);
        return new TrackApi() {
            @Override
            public Observable<SBResponse<ShareUrls>> fetchShareUrls(Map<String, Object> body) {
                return api.fetchShareUrls(body);
            }

            @Override
            public Observable<Response<ResponseBody>> track(String url) {
                return api.track(url);
            }
        };
    }

}
