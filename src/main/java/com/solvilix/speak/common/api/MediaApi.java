/*
 * Retrofit declaration of one GET that requests a media token by code, object id and media type,
 * handing back untyped JSON inside an SBResponse.
 */
package com.solvilix.speak.common.api;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBResponse;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MediaApi {
    @GET("/api/v2/media/token/")
    Observable<SBResponse<JsonElement>> fetchToken(
            @Query("code") String code,
            @Query("object_id") String objectId,
            @Query("media_type") String mediaType
    );
}
