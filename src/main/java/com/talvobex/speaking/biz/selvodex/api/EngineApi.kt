/*
 * Declares a Retrofit GET whose getToken emits the engine token as a Token wrapping a ChunkString;
 * OralEvaluationToken holds app credentials with a score coefficient defaulting to 1.0.
 */
package com.talvobex.speaking.biz.selvodex.api

import androidx.annotation.Keep
import com.google.gson.stream.ChunkString
import retrofit2.http.GET
import rx.Observable

/**
 * 声音引擎相关的API
 */
interface EngineApi {

    @Keep
    data class Token(val data: ChunkString)

    @Keep
    data class OralEvaluationToken constructor(
        val appId: Int,
        val secretId: String,
        val secretKey: String,
        val token: String,
        val scoreCoefficient: Float = 1.0f
    )

    /**
     * 获取声音引擎Token
     */
    @GET("/crescent/sts/token/v2")
    fun getToken(): Observable<Token>

}
