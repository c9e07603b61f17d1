/*
 * A Retrofit service interface: the Observable methods run asynchronously under RxJava 1, the Call
 * methods are executed by the caller, and the nested data classes are the request and response
 * bodies.
 */
package com.talvobex.speaking.biz.chat.api

import androidx.annotation.Keep
import com.talvobex.speaking.biz.selvodex.api.EngineApi
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import rx.Observable

/**
 * The speaking exam's chat API: the speech synthesis token, request signatures, the membership
 * state of a topic and the polled translation. ChatApiService wraps it.
 */
interface ChatApi {

    /** The speech synthesis token, encoded as the engine token is (EngineApi.Token). */
    @GET("/pulsar/tts/token")
    fun fetchTtsToken(): Observable<EngineApi.Token>

    /**
     * Same endpoint as fetchTtsToken, as a Call for callers that block on their own thread.
     */
    @GET("/pulsar/tts/token")
    fun fetchTtsTokenSync(): Call<EngineApi.Token>

    /**
     * A POST with no body; the reply carries key, signature and expireAt as strings.
     */
    @POST("/pulsar/signatures")
    fun getSignSync(): Call<Signatures>

    @GET("/pulsar/vip/user_vip/info")
    fun getVipInfo(@Query("topic_id") topicId: String): Observable<VipInfo>

    /** Polled: status 2 is done, 3 refused, any other still pending; 412 asks for new signatures. */
    @POST("/pulsar/translations")
    fun translateSync(@Query("s") s: String, @Body body: TranslateBody): Call<TranslateResp>

    /** Decoded from snake-case JSON (app_id, ...). */
    @Keep
    data class TtsToken(
        val token: String,
        val region: String,
    )

    @Keep
    data class Signatures(
        val key: String,
        val signature: String,
        val expireAt: String,
    )

    @Keep
    data class VipInfo(
        val isVip: Boolean,
        val popupText: String?,
        val buttonText: String?,
    )

    /**
     * Sent as the JSON body of translateSync, alongside the s query value.
     */
    @Keep
    data class TranslateBody(
        val chatUuid: Long,
        val content: String,
        val target: String,
        val biz: String,
    )

    /**
     * contentNoWrapped removes only \n, so a \r\n break leaves \r behind, and it is recomputed on
     * every read.
     */
    @Keep
    data class TranslateResp(val content: String, val status: Int) {
        /** The content on one line, its line breaks taken out. */
        val contentNoWrapped: String get() = content.replace("\n", "")
    }
}
