package com.solvilix.api.track;

import com.solvilix.base.http.SBResponse;
import com.solvilix.api.common.ShareUrls;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

import rx.Observable;

public interface TrackApi {


    /**
     * Relative path, so it resolves against whatever base URL the Retrofit client was built with.
     */
    @POST("api/v2/track/short_urls/")
    Observable<SBResponse<ShareUrls>> fetchShareUrls(@Body Map<String, Object> body);

    @GET
    Observable<Response<ResponseBody>> track(@Url String url);

}
