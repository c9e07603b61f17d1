/*
 * Retrofit interface whose single call sends a GET to whatever full URL it is given and emits the
 * raw response body as an RxJava Observable.
 */
package com.solvilix.biz.web.handler.webrec;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Url;

import rx.Observable;

public interface AudioApi {

    @GET
    Observable<ResponseBody> downloadAudio(@Url String url);
}
