/*
 * Declares the Retrofit endpoints and JSON models for saved chat messages, with each call
 * returning an RxJava Observable. Adding posts a FavoritesMessageRequest keyed by chatMessageId
 * and yields the created FavoritesMessage. Deleting takes a collection id in the {id} path
 * segment. Fetching returns one Page of FavoritesMessage, each wrapping its saved ChatMessage.
 */
package com.talvobex.speaking.biz2.favorites.api

import androidx.annotation.Keep
import com.google.gson.JsonElement
import com.talvobex.speaking.base.model.Page
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import rx.Observable

/**
 * 收藏接口
 */
interface FavoritesApi {

    /**
     * 收藏 消息
     */
    @POST("moses/chat_message_collections")
    fun addFavoritesMessage(@Body message: FavoritesMessageRequest): Observable<FavoritesMessage>


    /**
     * 删除收藏
     */
    @DELETE("moses/chat_message_collections/{id}")
    fun deleteFavoritesMessage(@Path("id") id: String): Observable<JsonElement>


    /**
     * 获取已收藏消息
     */
    @GET("moses/chat_message_collections")
    fun fetchFavoritesMessages(@Query("page") page: Int, @Query("ipp") limit: Int, @Query("role") role: String?): Observable<Page<FavoritesMessage>>

    /**
     * 收藏 body
     */
    @Keep
    data class FavoritesMessageRequest(val chatMessageId: String, val audioName: String? = null, var grammarCheckResult: String? = null, var translatedContent: String? = null, var audioUrl : String? = null)

    /**
     * 已收藏消息 Message
     */
    @Keep
    data class FavoritesMessage(
        val chatMessage: ChatMessage,
        val id: String,
        val userId: String
    )

    /**
     * Every field is nullable with a null default, so keys missing from a response leave nulls
     * that readers must check.
     */
    @Keep
    data class ChatMessage(
        val audioUrl: String? = null,
        val chatUuid: Long? = null,
        val content: String? = null,
        val grammarCheckResult: String? = null,
        val id: String? = null,
        val messageUuid: Long? = null,
        val partialMessageUuid: Long? = null,
        val roleName: String? = null,
        val scene: Scene? = null,
        val translatedContent: String? = null
    )

    @Keep
    data class Scene(
        val name: String? = null
    )
}
