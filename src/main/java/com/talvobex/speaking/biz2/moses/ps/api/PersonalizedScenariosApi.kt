/*
 * Declares the Retrofit endpoints for personalized scenarios and the JSON models they return,
 * using RxJava 1 Observable for two calls and a plain Call for the prompt request. The models are
 * marked @Keep so that shrinking keeps their classes and fields for JSON mapping. The prompt
 * request takes a body of string keys and Long values, the same shape the init lambda builds from
 * a Cookie's chatUuid.
 */
package com.talvobex.speaking.biz2.moses.ps.api

import androidx.annotation.Keep
import com.talvobex.speaking.biz.partner.api.PartnersApi
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

interface PersonalizedScenariosApi {

    @GET("moses/user_personalized_scene_profiles/item/agg")
    fun fetchPersonalizedScenariosProfile(): Observable<PersonalizedScenariosProfile>

    /**
     * The id value fills {id} in the path, and scene is sent as the query parameter s.
     */
    @POST("moses/user_personalized_scenes/{id}/init")
    fun fetchCookie(
        @Path("id") id: String,
        @Query("s") scene: String
    ): Observable<Cookie>

    /**
     * This returns a Call rather than an Observable, so the caller must execute or enqueue it
     * itself.
     */
    @POST("moses/user_personalized_scenes/{id}/prompt")
    fun fetchPrompt(
        @Path("id") id: String,
        @Query("s") scene: String,
        @Body body: MutableMap<String, Long>
    ): Call<Prompt>

    @Keep
    data class PersonalizedScenariosProfile(
        val id: String,
        val content: String,
        val userPersonalizedScenes: MutableList<PersonalizedScenarios>
    )

    @Keep
    data class PersonalizedScenarios(
        val id: String,
        val profileId: String,
        val partnerId: String,
        var situation: String,
        val situationEn: String,
        val situationCn: String,
        var personToTalkTo: String,
        val personToTalkToEn: String,
        val personToTalkToCn: String,
        val partner: PartnersApi.Partner
    )

    @Keep
    data class Cookie(val chatUuid: Long, val processChatTurnCount: Int)

    @Keep
    data class Prompt(
        val content: String,
        val messageUuid: Long,
        val partialContent: String,
        val partialMessageUuid: Long,
        val status: String
    )

    data class PersonalizedScenariosInit(
        val cookie: Cookie,
        val prompt: Prompt,
        val s: String
    )
}
