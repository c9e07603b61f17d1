/*
 * Declares the Retrofit endpoints for recording word-learning progress, looking up words and
 * running a vocabulary test, each yielding an rx Observable of the SBResponse envelope. The three
 * learning calls send form fields, and two of them PUT to the same per-word path, told apart only
 * by whether retention or pass is sent. The test flow fetches a list of test words, then posts the
 * answers back to that same path to get a scored result.
 */
package com.solvilix.biz.common.api;

import com.google.gson.JsonElement;
import com.solvilix.base.http.SBResponse;
import com.solvilix.biz.common.model.Search;
import com.solvilix.api.bdc.model.VocabularyInfo;
import com.solvilix.biz.common.model.VocabularyTest;
import com.solvilix.biz.common.model.VocabularyTestResult;

import rx.Observable;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit interface for the word-learning and vocabulary-test endpoints. Each call returns an Observable
 * wrapping the SBResponse body.
 */
public interface BdcVocabularyApi {

    /**
     * 保存学习
     */
    @FormUrlEncoded
    @POST("api/v1/bdc/learning/")
    Observable<SBResponse<JsonElement>> addVocabulary(@Field("id") long vocabularyId);

    /**
     * 忘记了
     */
    @FormUrlEncoded
    @PUT("api/v1/bdc/learning/{vocabulary_id}/")
    Observable<SBResponse<JsonElement>> forgetVocabulary(@Path("vocabulary_id") long vocabularyId,
                                               @Field("retention") int retention);

    /**
     * 太简单
     */
    @FormUrlEncoded
    @PUT("api/v1/bdc/learning/{vocabulary_id}/")
    Observable<SBResponse<JsonElement>> tooSimple(@Path("vocabulary_id") long vocabularyId,
                                        @Field("pass") int pass);

    /**
     * Fetches several words at once; all ids go in one query string, and the separator between
     * them is left to the caller.
     */
    @GET("api/v1/bdc/vocabulary/")
    Observable<SBResponse<List<VocabularyInfo>>> fetchVocabularies(@Query("ids") String vocabularyIds);

    @GET("api/v1/bdc/search/")
    Observable<SBResponse<Search>> searchVocabulary(@Query("word") String query);

    @GET("api/v1/vocabtest/wechat/")
    Observable<SBResponse<List<VocabularyTest>>> fetchVocabularyTestList();

    @FormUrlEncoded
    @POST("api/v1/vocabtest/wechat/")
    Observable<SBResponse<VocabularyTestResult>> submitVocabularyTestResult(@Field("correct_words") String correctWordIds, @Field("words") String wordDistractors);

}
