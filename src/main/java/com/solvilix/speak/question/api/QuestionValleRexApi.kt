/*
 * Retrofit calls on one question's answer path: a suspend GET that returns nullable data, and a
 * POST of scores that returns an rx Observable.
 */
package com.solvilix.speak.question.api

import com.google.gson.JsonElement
import com.solvilix.speak.question.model.UserAnswerData
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import rx.Observable

/**
 * Reading an exam question aloud after its recording: the question with the user's answer so
 * far, and the scores of the sentences read. The paths are assumed; no file names them.
 */
interface QuestionValleRexApi {

    @GET("/crescent/questions/{question_id}/user_answer")
    suspend fun getUserAnswer(@Path("question_id") questionId: String): UserAnswerData?

    @POST("/crescent/questions/{question_id}/user_answer")
    fun postUserAnswerSpokenScore(
        @Path("question_id") questionId: String,
        @Body body: Map<String, @JvmSuppressWildcards Any>
    ): Observable<JsonElement>
}
