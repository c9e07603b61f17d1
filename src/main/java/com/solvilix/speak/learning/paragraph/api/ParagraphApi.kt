package com.solvilix.speak.learning.paragraph.api

import com.solvilix.speak.common.model.Page
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Paragraph listening: the paragraph list by learn status, the trial balance, the dictation summary and
 * one paragraph with its sentences.
 */
interface ParagraphApi {

    @GET("meteor/paragraphs")
    suspend fun fetchParagraphs(@Query("page") page: Int, @Query("status") status: Int): Page<ParagraphItem>

    @GET("meteor/paragraphs/balance")
    suspend fun fetchParagraphBalance(): ParagraphBalance

    @GET("meteor/paragraphs/dictation/summary")
    suspend fun fetchDictationSummary(): DictationSummary

    @GET("meteor/paragraphs/{id}")
    suspend fun fetchParagraph(@Path("id") id: String): Paragraph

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
        val sentences: List<Sentence>
    )

    data class Sentence(val content: String, val translation: String?)
}
