/*
 * Word operations over BdcVocabularyApi: search finds a word, addWord adds it by vocabulary id,
 * and forget marks a learning entry as forgotten. One lazily built singleton holds the Retrofit
 * service, and each call unwraps the SBResponse with the inherited toObservable.
 */
package com.solvilix.biz.common.api.service;

import android.content.Context;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBClient;
import com.solvilix.biz.common.api.BdcVocabularyApi;
import com.solvilix.biz.common.model.Search;

import response.ResponseHelper;
import rx.Observable;

/**
 * A word looked up, added to the user's words to learn, or forgotten (BdcVocabularyApi).
 */
public class WordApi extends ResponseHelper {

    /** The retention the word service takes as "forget this word". */
    static final int RETENTION_FORGET = 1;

    private static WordApi instance;
    private final BdcVocabularyApi api;

    private WordApi(BdcVocabularyApi api) {
        this.api = api;
    }

    public static synchronized WordApi getInstance(Context context) {
        if (instance == null) {
            instance = new WordApi(SBClient.getInstance(context).getClient().create(BdcVocabularyApi.class));
        }
        return instance;
    }

    public Observable<Search> search(String word) {
        return api.searchVocabulary(word).flatMap(this::toObservable);
    }

    public Observable<JsonElement> addWord(long vocabularyId) {
        return api.addVocabulary(vocabularyId).flatMap(this::toObservable);
    }

    public Observable<JsonElement> forget(long learningId) {
        // Sends RETENTION_FORGET as the retention, so callers pass only the learning id.
        return api.forgetVocabulary(learningId, RETENTION_FORGET).flatMap(this::toObservable);
    }
}
