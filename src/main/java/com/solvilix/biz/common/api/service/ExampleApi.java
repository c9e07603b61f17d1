/*
 * Fetches a word's example sentences through a lazily built singleton that wraps a Retrofit
 * service made from SBClient's client. fetchExamples hands each SBResponse to the inherited
 * toObservable, so subscribers receive the example list rather than the response wrapper.
 */
package com.solvilix.biz.common.api.service;

import android.content.Context;

import com.solvilix.base.http.SBClient;
import com.solvilix.base.http.SBResponse;
import com.solvilix.biz.common.model.Example;

import java.util.List;

import response.ResponseHelper;
import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * The example sentences of a word. The path is assumed: no file names it.
 */
public class ExampleApi extends ResponseHelper {

    interface Api {
        @GET("api/v1/bdc/example/")
        Observable<SBResponse<List<Example>>> fetchExamples(@Query("vocabulary_id") long vocabularyId);
    }

    private static ExampleApi instance;
    private final Api api;

    private ExampleApi(Api api) {
        this.api = api;
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still build one instance, using the
     * first caller's context.
     */
    public static synchronized ExampleApi getInstance(Context context) {
        if (instance == null) {
            instance = new ExampleApi(SBClient.getInstance(context).getClient().create(Api.class));
        }
        return instance;
    }

    /**
     * Sends vocabularyId as a number, whereas V3ExampleSentenceApi.search takes the id as text.
     */
    public Observable<List<Example>> fetchExamples(long vocabularyId) {
        return api.fetchExamples(vocabularyId).flatMap(this::toObservable);
    }
}
