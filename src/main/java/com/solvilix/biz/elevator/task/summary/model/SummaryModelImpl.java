/*
 * Supplies summary data as RxJava Observables by delegating each request to a shared API client
 * fetched with the application context. Vocabulary lookups go to SummaryApi, while word search and
 * the learning and vocabulary record queries go to WordApi. No result is cached or transformed
 * here.
 */
package com.solvilix.biz.elevator.task.summary.model;

import com.google.gson.JsonElement;
import com.solvilix.base.android.AppContext;
import com.solvilix.biz.common.api.client.WordApi;
import com.solvilix.biz.common.model.Search;
import com.solvilix.biz.common.mvp3.SBMvpModel;
import com.solvilix.biz.elevator.common.api.SummaryApi;
import com.solvilix.biz.elevator.sdk.VocabularyInfo;

import java.util.List;

import rx.Observable;

public class SummaryModelImpl extends SBMvpModel implements SummaryModel {

    /**
     * The word list is passed through as given; the returned Observable is not subscribed here, so
     * the caller decides when the request runs.
     */
    @Override
    public Observable<List<VocabularyInfo>> fetchVocabularies(List<String> words) {
        return SummaryApi.getInstance(AppContext.getContext())
                .fetchVocabularies(words);
    }

    @Override
    public Observable<Search> searchWord(String word) {
        return WordApi.getInstance(AppContext.getContext())
                .searchWord(word);
    }

    @Override
    public Observable<JsonElement> fetchLearningRecord(long learningId) {
        return WordApi.getInstance(AppContext.getContext())
                .fetchLearningRecord(learningId);
    }

    @Override
    public Observable<JsonElement> fetchVocabularyRecord(long id) {
        return WordApi.getInstance(AppContext.getContext())
                .fetchVocabularyRecord(id);
    }
}
