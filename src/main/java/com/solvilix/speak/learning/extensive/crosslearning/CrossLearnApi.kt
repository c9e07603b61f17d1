/*
 * Retrofit interface for the cross-learning HTTP calls, each returning an RxJava 1 Observable,
 * together with the Gson models those calls map to. Status and recommend types are fetched on
 * their own, and a lesson's sentences come with their marked vocabs. Each vocab lists the sources
 * it came from as integers, and recommend types and popup icons name sources by the same integers.
 * Applet prices and orders use a separate group of paths.
 */
package com.solvilix.speak.learning.extensive.crosslearning

import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.solvilix.biz.market.applet.sdk.AppletPrice
import com.solvilix.speak.common.api.ExtensiveApi
import com.solvilix.speak.common.model.Page
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable
import vocab.VocabExplanationReference

/**
 * The cross-learning service and its models. Its paths are assumed: no file names them.
 */
interface CrossLearnApi {

    @GET("/crescent/cross_learning/status")
    fun fetchCrossLearningStatus(): Observable<CrossLearningStatus>

    @GET("/crescent/cross_learning/recommend_types")
    fun getCrossLearnRecommendTypes(): Observable<CrossLearningRecommendTypes>

    @GET("/crescent/cross_learning/synonyms/{vocabulary_id}")
    fun getSynonyms(@Path("vocabulary_id") vocabularyId: String): Observable<SynonymData>

    /**
     * The lesson id goes into the path and word_count is sent as a query parameter.
     */
    @GET("/crescent/cross_learning/lessons/{lesson_id}")
    fun getUserCrossLearningLesson(
        @Path("lesson_id") lessonId: String,
        @Query("word_count") wordCount: Int
    ): Observable<CrossLearningLesson>

    @GET("/abc/applets/{code_name}/prices")
    fun getAppletPrices(@Path("code_name") appletId: String): Observable<Page<AppletPrice>>

    /**
     * All the ids travel as one query value, so a caller with several ids must join them into a
     * single string first.
     */
    @GET("/vocabulary/senses")
    fun getVocabSensesFromDefaultDict(@Query("ids") ids: String): Observable<Page<ExtensiveApi.VocabSenses>>

    /**
     * The order is serialised into the request body; the response is returned raw as a JsonElement
     * for the caller to read.
     */
    @POST("/abc/applets/orders")
    fun requestAppletOrders(@Body order: AppletOrder): Observable<JsonElement>

    /** A lesson's sentences as cross-learning shows them, with the user's words marked. */
    @Keep
    data class CrossLearningLesson(val crossLearningSentences: List<CrossLearningSentence> = emptyList())

    /** An order for an applet at one of its prices. */
    @Keep
    data class AppletOrder(val price: Double, val priceId: Long)

    @Keep
    data class SynonymData(var lessonId: String = "", var objects: List<Synonym>? = null)

    /** A high-frequency word of the lesson with its part of speech and the words that may replace it. */
    @Keep
    data class Synonym(val word: String? = null, val pos: String? = null, val synonyms: List<String>? = null)

    @Keep
    data class CrossLearningSentence(
        val sequence: Int = 0,
        val content: String? = null,
        val translation: String? = null,
        val vocabs: List<CrossLearningVocab> = emptyList(),
        val start: String? = null,
        val end: String? = null
    ) {
        /** The explanations bound to this sentence after loading, not part of the answer. */
        @Transient
        var vocabExplanationReference: VocabExplanationReference? = null
    }

    /**
     * A word of a cross-learning sentence; sources are the word lists it comes from (1 today's
     * words, 2 new words, 7 wordbook ...).
     */
    @Keep
    data class CrossLearningVocab(
        val vocabId: String = "",
        val word: String = "",
        val startCharIndex: Int = 0,
        val sources: List<Int> = emptyList(),
        val endCharIndex: Int = 0
    )

    /** The user's cross-learning state: 1 hidden, 2 in use, 3 not tried, 4 expired, 5 trial, 6 trial ended. */
    @Keep
    data class CrossLearningStatus(val status: Int = 0)

    /**
     * A recommend type carries its sources in priority order and, in popupSources, an icon per
     * source.
     */
    @Keep
    data class CrossLearningRecommendType(
        val recommendType: Int = 0,
        val title: String? = null,
        // the sources whose words this type marks, in priority order
        val prioritySources: List<Int> = emptyList(),
        // each source's icon, shown beside the words it marked
        val popupSources: List<PopupSource> = emptyList()
    )

    /**
     * Pairs a source number with the URL of its icon; an absent URL stays an empty string.
     */
    @Keep
    data class PopupSource(val source: Int = 0, val iconUrl: String = "")

    /**
     * Wraps the list in objects to match the shape of the response; an absent list becomes empty.
     */
    @Keep
    data class CrossLearningRecommendTypes(val objects: List<CrossLearningRecommendType> = emptyList())
}
