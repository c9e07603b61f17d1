/*
 * Declares the Retrofit contract for a spoken-practice backend, along with the Gson-mapped models
 * for its responses and submit states. Six methods return Retrofit Calls that the caller runs
 * itself: the exercise and knowledge-point submits and the four fetch...Sync reads. Every other
 * endpoint returns an RxJava 1 Observable. Chapter content is reached through chapter-id paths,
 * and answer follow-ups go through user_exercises or user_knowledge_points paths that take an id.
 * The submit states carry userExerciseId and userKnowledgePointId. The @Keep annotation stops
 * shrinking from removing or renaming these models, so Gson's reflective field mapping keeps
 * working.
 */
package com.talvobex.speaking.biz.selvodex.api

import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.talvobex.speaking.base.model.Page
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine
import kotlin.jvm.JvmSuppressWildcards
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

/**
 * Retrofit resolves paths without a leading slash, such as "pulsar/...", against the base URL's
 * path, while "/cas/..." resolves from the host root.
 */
interface SelvoDexApi {
    @Keep
    class UserUgcPermission {
        /**
         * The class has a no-arg constructor, so a response without this field leaves it false.
         */
        var isForbidden: Boolean = false
    }

    /**
     * This is one answer attempt; ExerciseCombine subtracts the number of these from
     * maxPracticeCount.
     */
    @Keep
    data class ExerciseUserAnswer(
        val aiResponse: AiResponse?,
        val id: String,
        val suggestion: Suggestion?,
        val userAnswer: UserAnswer?,
        val userId: String
    )

    /**
     * The JSON key "objects" is mapped onto records.
     */
    @Keep
    data class UserExercise(
        val isFinished: Boolean,
        @SerializedName("objects")
        val records: List<UserExerciseRecord>?
    )

    @Keep
    data class UserExerciseRecord(
        val aiResponse: AiResponse?,
        val id: String,
        val suggestion: Suggestion?,
        val userAnswer: UserAnswer?,
        val userId: String
    )

    /**
     * Only audioUrl is nullable, so a response may come without audio.
     */
    @Keep
    data class AiResponse(
        val audioUrl: String?,
        val content: String,
        val contentCn: String,
        val duration: Int
    )

    @Keep
    data class UserAnswer(
        val audioUrl: String,
        val content: String,
        val duration: Int
    )

    @Keep
    data class Suggestion(
        val content: String,
        val correctedSentence: String,
        val hasGrammarError: Boolean,
        val title: String
    )

    /**
     * 练习题数据
     */
    @Keep
    data class Exercise(
        val chapterId: String,
        val content: String,
        val id: String,
        val knowledgePoints: List<KnownPoint>,
        val question: String,
        val questionAudioUrl: String,
        val translation: String,
        var isFinished: Boolean
    )

    @Keep
    data class ExerciseQuestion(
        val audioUrl: String,
        val content: String,
        val contentCn: String,
        val duration: Int
    )

    /**
     * This is the response of fetchChapterExercises, combining exercises, the prompt and past
     * attempts.
     */
    @Keep
    data class ExerciseCombine(
        val exercises: List<Exercise>,
        val question: ExerciseQuestion,
        val userAnswers: List<ExerciseUserAnswer>?,
        val maxPracticeCount: Int
    ) {
        /**
         * For example, 3 finished exercises out of 5 gives 3.
         */
        val finishedExerciseCount: Int get() = exercises.run { count { it.isFinished } }
        /**
         * Null userAnswers counts as zero, so with max 5 and 2 answers this gives 3; it goes
         * negative if answers exceed the max.
         */
        val remainPracticeCount: Int get() = maxPracticeCount - (userAnswers?.size ?: 0)
        /**
         * This is true when attempts reach the max or no exercise is left unfinished, so an empty
         * exercises list also ends.
         */
        val isEnd: Boolean
            get() {
                if (userAnswers != null && userAnswers.size >= maxPracticeCount) {
                    return true
                }
                // The loop returns false at the first unfinished exercise; the final true is
                // reached only when none is unfinished.
                exercises.forEach { item ->
                    if (!item.isFinished) {
                        return false
                    }
                }
                return true
            }
    }

    /**
     * This is the body of submitExerciseSync; userExerciseId and finishedExerciseIds may be null.
     */
    @Keep
    data class ExerciseSubmitState(
        val remainPracticeCount: Int,
        val unfinishedExerciseCount: Int,
        val finishedExerciseCount: Int,
        val status: Int,
        val userExerciseId: String?,
        val finishedExerciseIds : List<String>?
    ) {
        /**
         * The checks need exact zeros, so remainPracticeCount -1 with 2 unfinished gives false.
         */
        val isEnd: Boolean get() = remainPracticeCount == 0 || unfinishedExerciseCount == 0
    }

    @Keep
    data class SuggestionState(
        val content: String,
        val correctedSentence: String,
        val hasGrammarError: Boolean,
        val status: Int,
        val title: String
    )

    @Keep
    data class KnownPointSubmitState(
        val status: Int,
        val userKnowledgePointId: String?
    )

    /**
     * status and audioStatus are separate codes, so the text and the audio can be in different
     * states.
     */
    @Keep
    data class AiResponseState(
        val audioUrl: String?,
        val content: String,
        val contentCn: String,
        val duration: Int,
        val status: Int,
        val audioStatus: Int
    )

    @Keep
    data class KnownPoint(
        val audioUrl: String,
        val content: String,
        val exampleContent: String,
        val exampleTranslation: String,
        val id: String,
        val question: String,
        val questionAudioUrl: String,
        val questionCn: String,
        val questionAudioDuration: Int,
        val sense: String,
        val usage: String
    )

    /**
     * userKnowledgePoints may be null or empty, and both cases need handling.
     */
    @Keep
    data class KnownPointCombine(
        val knowledgePoint: KnownPoint,
        val userKnowledgePoints: List<UserKnownPoint>?
    )

    @Keep
    data class UserKnownPoint(
        val aiResponse: AiResponse?,
        val id: String,
        val suggestion: Suggestion?,
        val userAnswer: UserAnswer?,
        val userId: String
    )

    /**
     * startCharIndex and endCharIndex are character offsets into some text, given as ints.
     */
    @Keep
    data class Vocab(
        val endCharIndex: Int,
        val startCharIndex: Int,
        val vocabId: String,
        val word: String
    )

    /**
     * start and end are strings, not numbers, so any timing arithmetic needs parsing first.
     */
    @Keep
    data class Sentence(
        val audioUrl: String,
        val chapterId: String,
        val content: String,
        val end: String,
        val sequence: Int,
        val start: String,
        val translation: String
    )

    @Keep
    data class SentenceCombine(
        val sentence: Sentence,
        val userSentence: UserSentence?
    )

    /**
     * engineResult is a primary-constructor var, so it takes part in equals, hashCode and copy
     * even though Gson neither reads nor writes it.
     */
    @Keep
    data class UserSentence(
        val score: Int,
        val scoreDetail: String,
        val sequence: Int,
        val userAudioUrl: String,
        val userId: String,
        // Local evaluation result, not serialized
        @Transient
        var engineResult: ISpeechEngine.SpeechResult? = null
    )

    @Keep
    data class SentenceRecord(
        val currentSequence: Int,
        @SerializedName("objects")
        val sentences: List<SentenceCombine>
    )

    /**
     * As a plain class, not a data class, two instances compare by identity.
     */
    @Keep
    class UserChapterSlice(
        val description: String,
        val iconUrl: String,
        val id: String,
        val title: String,
        val isTrial: Boolean,
        val isFinished: Boolean,
        val status: Int,
        val knowledgePointsCount: Int,
        val unitId: String
    )

    /**
     * status is a var, so local code can advance it without refetching the chapter.
     */
    @Keep
    class UserChapter(
        val description: String,
        val iconUrl: String,
        val id: String,
        val title: String,
        val isTrial: Boolean,
        val isFinished: Boolean,
        var status: Int,
        val sentences: List<Sentence>,
        val videoUrl: String,
        val unitId: String
    ) {
        // These step codes rise from 1 to 4 in the order video, follow, explain, simulation.
        companion object {
            const val STATUS_VIDEO_FINISHED = 1
            const val STATUS_FOLLOW_FINISHED = 2
            const val STATUS_EXPLAIN_FINISHED = 3
            const val STATUS_SIMULATION_FINISHED = 4
        }
    }

    @Keep
    data class SelvoDexUnit(
        val description: String,
        val iconUrl: String,
        val id: String,
        val title: String,
        val chapters: List<UserChapterSlice>
    )

    @Keep
    data class Summary(
        val finishedChaptersCount: Int,
        val finishedKnowledgePointsCount: Int,
        val unfinishedChaptersCount: Int
    )

    @Keep
    data class UnitSummary(
        val finishedChaptersCount: Int,
        val unfinishedChaptersCount: Int
    )

    /**
     * bizCode is sent as the biz_code query parameter.
     */
    @GET("/cas/user_ugc_permission")
    fun fetchUgcPermission(
        @Query(value = "biz_code") bizCode: String
    ): Observable<UserUgcPermission>

    /**
     * The response is kept as a raw JsonElement because no typed model is read.
     */
    @POST("pulsar/spoken/user/chapters/{id}/video_finished")
    fun updateVideoFinished(
        @Path("id") id: String
    ): Observable<JsonElement>

    @POST("pulsar/spoken/user/chapters/{id}/sentences")
    @JvmSuppressWildcards
    fun uploadChapterSentence(
        @Path("id") id: String,
        @Body body: Map<String, Any>
    ): Observable<JsonElement>

    @GET("pulsar/spoken/user/chapters/{id}")
    fun fetchChapter(@Path("id") id: String): Observable<UserChapter>

    /**
     * unit_id filters the chapter slices, returned inside a Page wrapper.
     */
    @GET("pulsar/spoken/user/chapters")
    fun fetchUnitChapters(@Query(value = "unit_id") unitId: String): Observable<Page<UserChapterSlice>>

    @GET("pulsar/spoken/user/chapters/next")
    fun fetchNextChapter(): Observable<UserChapterSlice>

    @GET("pulsar/spoken/user/units")
    fun fetchUnits(): Observable<Page<SelvoDexUnit>>

    @GET("pulsar/spoken/user/summary")
    fun fetchSummary(): Observable<Summary>

    @GET("pulsar/spoken/user/units/{id}/summary")
    fun fetchUnitSummary(
        @Path("id") id: String
    ): Observable<UnitSummary>

    /**
     * The result feeds ExerciseCombine.isEnd and remainPracticeCount.
     */
    @GET("pulsar/spoken/user/chapters/{id}/exercises")
    fun fetchChapterExercises(@Path("id") id: String): Observable<ExerciseCombine>

    /**
     * This returns a Call, so the caller must execute it off the main thread or enqueue it; the
     * resulting userExerciseId is what the user_exercises endpoints take.
     */
    @POST("pulsar/spoken/user/chapters/{id}/exercises")
    @JvmSuppressWildcards
    fun submitExerciseSync(
        @Path("id") id: String,
        @Body body: Map<String, Any>
    ): Call<ExerciseSubmitState>

    /**
     * This deletes the exercise attempts stored for the chapter.
     */
    @DELETE("pulsar/spoken/user/chapters/{id}/exercises")
    fun removeExerciseRecord(@Path("id") id: String): Observable<JsonElement>

    /**
     * The returned status and audioStatus tell whether the reply text and its audio are available.
     */
    @GET("pulsar/spoken/user_exercises/{id}/response")
    fun fetchExerciseAiResponseSync(@Path("id") id: String): Call<AiResponseState>

    @GET("pulsar/spoken/user_exercises/{id}/suggestion")
    fun fetchExerciseSuggestionSync(@Path("id") id: String): Call<SuggestionState>

    /**
     * The audio upload is sent as a map body and acknowledged with raw JSON.
     */
    @POST("pulsar/spoken/user_exercises/{id}/audio")
    @JvmSuppressWildcards
    fun submitExerciseAudio(
        @Path("id") id: String,
        @Body body: Map<String, Any>
    ): Observable<JsonElement>

    @GET("pulsar/spoken/user/chapters/{id}/knowledge_points")
    fun fetchChapterKnownPoints(@Path("id") id: String): Observable<Page<KnownPointCombine>>

    /**
     * Like submitExerciseSync, this returns a Call; its userKnowledgePointId is what the
     * user_knowledge_points endpoints take.
     */
    @POST("pulsar/spoken/user/chapters/{id}/knowledge_points")
    @JvmSuppressWildcards
    fun submitKnownPoint(
        @Path("id") id: String,
        @Body body: Map<String, Any>
    ): Call<KnownPointSubmitState>

    @GET("pulsar/spoken/user_knowledge_points/{id}/response")
    fun fetchKnownPointAiResponseSync(@Path("id") id: String): Call<AiResponseState>

    @GET("pulsar/spoken/user_knowledge_points/{id}/suggestion")
    fun fetchKnownPointSuggestionSync(@Path("id") id: String): Call<SuggestionState>

    /**
     * This is the knowledge-point counterpart of submitExerciseAudio.
     */
    @POST("pulsar/spoken/user_knowledge_points/{id}/audio")
    @JvmSuppressWildcards
    fun submitKnownPointAudio(
        @Path("id") id: String,
        @Body body: Map<String, Any>
    ): Observable<JsonElement>

    /**
     * The record pairs each sentence with the user's attempt and gives currentSequence.
     */
    @GET("pulsar/spoken/user/chapters/{id}/sentences")
    fun fetchChapterSentenceRecord(@Path("id") id: String): Observable<SentenceRecord>
}
