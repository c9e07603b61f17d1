/*
 * Retrofit API for the mobile app feature endpoints: one call fetches the latest feature, the
 * other sends a notify request and returns untyped JSON.
 */
package com.solvilix.biz.common.api;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBResponse;
import com.solvilix.biz.common.model.Feature;

import retrofit2.http.GET;

import rx.Observable;

public interface MobileAppApi {

    @GET("api/v2/mapp/features/latest/")
    Observable<SBResponse<Feature>> fetchLatestFeature();

    @GET("api/v2/mapp/features/notify/")
    Observable<SBResponse<JsonElement>> notifyFeature();
}
