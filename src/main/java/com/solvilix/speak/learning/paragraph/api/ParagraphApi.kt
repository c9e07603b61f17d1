/*
 * Declares the Retrofit endpoints for paragraph listening as suspend functions, together with the
 * data classes their JSON bodies map to. Reads return typed models, some wrapped in the shared
 * Page type, while the two POST calls return a raw JsonElement. Each call must be made from a
 * coroutine; launchSafely in this package wraps such calls and turns failures into a code and a
 * message. Some classes name their fields in snake_case (score_detail, has_collected) and others
 * in camelCase, so the JSON keys each one matches depend on the converter's naming policy.
 */
package com.solvilix.speak.learning.paragraph.api

import com.solvilix.speak.common.model.Page
import com.google.gson.JsonElement
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paragraph listening: the paragraph list by learn status, the trial balance, the dictation summary,
 * one paragraph with its sentences, the next paragraph to learn, the user's scored recordings of a
 * paragraph's sentences, the level chosen at each of its two choose stages, and whether the user
 * collected the paragraph's source lesson.
 */
interface ParagraphApi {

    /**
     * page picks the results page; status filters the list by learn status, passed as an int code.
     */
    @GET("meteor/paragraphs")
    suspend fun fetchParagraphs(@Query("page") page: Int, @Query("status") status: Int): Page<ParagraphItem>

    @GET("meteor/paragraphs/balance")
    suspend fun fetchParagraphBalance(): ParagraphBalance

    @GET("meteor/paragraphs/dictation/summary")
    suspend fun fetchDictationSummary(): DictationSummary

    /**
     * The id goes into the path; the sentences and choose_level endpoints take the same paragraph
     * id.
     */
    @GET("meteor/paragraphs/{id}")
    suspend fun fetchParagraph(@Path("id") id: String): Paragraph

    @GET("meteor/paragraphs/next")
    suspend fun fetchNextParagraphInfo(): NextParagraphInfo

    @GET("meteor/paragraphs/{id}/sentences")
    suspend fun fetchParagraphSentences(@Path("id") id: String): Page<ParagraphSentencesItem>

    /**
     * Uploads one scored recording for the sentence at the given sequence; the reply is left as
     * raw JSON.
     */
    @POST("meteor/paragraphs/{id}/sentences")
    suspend fun postParagraphSentences(@Path("id") id: String, @Body body: ParagraphSentencesBody): JsonElement

    /**
     * stage picks which of the two choose stages to read; the level in the reply may be null.
     */
    @GET("meteor/paragraphs/{id}/choose_level")
    suspend fun fetchChooseLevel(@Path("id") id: String, @Query("stage") stage: Int): ChooseLevel

    /**
     * The stage goes out inside the ChooseLevel body here, not as a query parameter as in the
     * read.
     */
    @POST("meteor/paragraphs/{id}/choose_level")
    suspend fun postChooseLevel(@Path("id") id: String, @Body body: ChooseLevel): JsonElement

    /**
     * Sits under a different path prefix from the other endpoints and takes a lesson id, not a
     * paragraph id.
     */
    @GET("crescent/user/lessons/{lesson_id}/collected")
    suspend fun fetchLessonCollected(@Path("lesson_id") lessonId: String): LessonCollected

    data class ParagraphItem(
        val id: String,
        val cover: String?,
        val enTitle: String?,
        val cnTitle: String?,
        val duration: Int,
        val sentencesCount: Int,
        val trialMarked: Boolean
    )

    data class ParagraphBalance(val remainTimes: Int)

    data class DictationSummary(val finishedCount: Int)

    data class Paragraph(
        val id: String,
        val enTitle: String?,
        val cnTitle: String?,
        val cover: String?,
        val duration: Int,
        val sentences: List<Sentence>,
        /** The paragraph's audio, which each sentence plays a stretch of (start to end). */
        val audioUrl: String? = null
    )

    /**
     * Nullable, so a reply with no next paragraph maps to null.
     */
    data class NextParagraphInfo(val paragraphId: String?)

    /** A sentence the user recorded: its sequence, the recording and its score. */
    data class ParagraphSentencesItem(
        val sequence: Int,
        val score: Int,
        val score_detail: String?,
        val user_audio_url: String?
    )

    /**
     * evalResult is the only optional field; the other four must be given.
     */
    data class ParagraphSentencesBody(
        val score: Int,
        val scoreDetail: String,
        val sequence: Int,
        val audioKey: String,
        val evalResult: String?
    )

    /** The level chosen at a choose stage (1 or 2). */
    data class ChooseLevel(val level: Int?, val stage: Int = 0)

    /**
     * A nullable Boolean, so a missing value arrives as null and is not the same as false.
     */
    data class LessonCollected(val has_collected: Boolean?)

    /**
     * One sentence: its text and translation, where it lies in the paragraph's audio
     * ("HH:MM:SS,mmm"), its words with their times (ms within the sentence), its sequence.
     */
    data class Sentence(
        val content: String,
        val translation: String?,
        val start: String,
        val end: String?,
        var rawWords: List<Word>,
        val sequence: Int = 0
    )

    /** A word of a sentence: its times, the text shown and the word as spoken (for look-ups). */
    data class Word(val start: Int, val end: Int, val text: String, val rawWord: String? = null)
}
