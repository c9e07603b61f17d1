/*
 * Retrofit interface that POSTs a body to a URL supplied per call, with X-Sentry-Auth and
 * User-Agent headers, returning the raw JSON reply.
 */
package com.solvilix.base.sentry;

import okhttp3.RequestBody;

import com.google.gson.JsonElement;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface SentryApi {

    @POST
    Call<JsonElement> post(@Header("X-Sentry-Auth") String xSentryAuth,
                          @Header("User-Agent") String userAgent,
                          @Url String url,
                          @Body RequestBody requestBody);
}
