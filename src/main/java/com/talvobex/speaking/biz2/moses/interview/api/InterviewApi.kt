/*
 * Retrofit declaration of the request that starts a user interview by id, returned as an RxJava
 * Observable. InterviewCookie carries the chat and message ids, the partner, the turn count, and
 * the prompt and job name.
 */
package com.talvobex.speaking.biz2.moses.interview.api

import androidx.annotation.Keep
import com.talvobex.speaking.biz.partner.api.PartnersApi
import retrofit2.http.POST
import retrofit2.http.Path
import rx.Observable

interface InterviewApi {

    @Keep
    data class UserInterview(
        val prompt: String,
        val jobName: String
    )

    @Keep
    data class InterviewCookie(
        val chatUuid: Long,
        val partner: PartnersApi.Partner,
        val processChatTurnCount: Int,
        val userInterview: UserInterview,
        val messageUuid: Long,
        val partialMessageUuid: Long
    )

    /**
     * The id fills the {id} path segment; Retrofit rejects a null path value when the call is
     * made.
     */
    @POST("moses/user_interviews/{id}/init")
    fun initInterview(@Path("id") id: String?): Observable<InterviewCookie>?
}
