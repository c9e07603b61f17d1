/*
 * Sets which sense a learning entry uses, by a form-encoded PUT through a lazily built singleton
 * on SBClient's Retrofit client. updateSense puts learningId in the path and senseId in the form
 * body. It then passes the reply through toObservable, leaving the data as a raw JsonElement.
 */
package com.solvilix.biz.common.api.service;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;

import response.ResponseHelper;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import rx.Observable;

/**
 * The sense a word being learnt is learnt in. The field name is assumed: no file names it.
 */
public class SenseApi extends ResponseHelper {

    interface Api {
        /**
         * Retrofit requires FormUrlEncoded for the Field parameter below, and rejects the method
         * without it.
         */
        @FormUrlEncoded
        @PUT("api/v1/bdc/learning/{learning_id}/")
        Observable<SBResponse<JsonElement>> updateSense(@Path("learning_id") long learningId, @Field("sense_id") int senseId);
    }

    private static SenseApi instance;
    private final Api api;

    private SenseApi(Api api) {
        this.api = api;
    }

    public static synchronized SenseApi getInstance(Context context) {
        if (instance == null) {
            instance = new SenseApi(SBClient.getInstance(context).getClient().create(Api.class));
        }
        return instance;
    }

    public Observable<JsonElement> updateSense(long learningId, int senseId) {
        return api.updateSense(learningId, senseId).flatMap(this::toObservable);
    }
}
