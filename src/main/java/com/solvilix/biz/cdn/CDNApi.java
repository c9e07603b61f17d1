/*
 * Retrofit GET endpoint that emits the CDN host list as untyped JSON through an Rx observable.
 */
package com.solvilix.biz.cdn;

import com.google.gson.JsonElement;

import retrofit2.http.GET;

import rx.Observable;

public interface CDNApi {

    @GET("/lune/cdn_hosts")
    Observable<JsonElement> fetchCDNHosts();

}
