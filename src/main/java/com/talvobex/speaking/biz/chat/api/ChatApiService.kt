/*
 * Wraps a Retrofit ChatApi behind one shared instance and turns its raw responses into typed
 * results. Token calls pass the encoded payload through decodeToken, which frees the token buffer.
 * They then parse the JSON, with snake_case field names, into TtsToken. Translation is a blocking
 * poll loop on the subscribing thread that reports a result, a rejection or a timeout through the
 * subscriber. Signature and VIP calls pass straight through to ChatApi.
 */
package com.talvobex.speaking.biz.chat.api

import android.content.Context
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.talvobex.speaking.base.model.AsyncTaskTimeoutException
import com.talvobex.speaking.biz.selvodex.api.EngineApi
import com.talvobex.speaking.biz.exam.review.ReviewEnvironment
import com.talvobex.speaking.utils.HttpUtils
import com.talvobex.speaking.utils.SignUtils
import com.solvilix.bays4.Bays4Handler
import retrofit2.Call
import rx.Observable
import rx.Subscriber
import java.io.IOException
import java.io.InputStreamReader
import java.io.Reader

class ChatApiService(private val chatApi: ChatApi) {
    companion object {
        @Volatile
        private var instance: ChatApiService? = null

        /**
         * Synchronized makes the null check and the creation one step, so callers racing on first
         * use share a single instance. The context is used only on the first call and ignored
         * after that.
         */
        @Synchronized
        fun getOrCreate(context: Context): ChatApiService {
            if (instance == null) {
                val api = HttpUtils.createApi(context, ChatApi::class.java)
                instance = ChatApiService(api)
            }
            return instance!!
        }

        fun getInstance(context: Context): ChatApiService = getOrCreate(context)
    }

    // Decodes the encoded token payload and releases its buffer.
    private fun decodeToken(token: EngineApi.Token): Reader {
        val reader = InputStreamReader(
            Bays4Handler.decodeStream(
                token.data.values(),
                0,
                token.data.length()
            )
        )
        // Releasing here frees the buffer on every normal path through decodeToken, but not when
        // decodeStream throws first.
        token.data.release()
        return reader
    }

    fun fetchTtsToken(): Observable<ChatApi.TtsToken> {
        return chatApi.fetchTtsToken().map { token ->
            val reader = decodeToken(token!!)
            val gson = GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .create()
            gson.fromJson(reader, ChatApi.TtsToken::class.java)
        }
    }

    @Throws(IOException::class)
    fun fetchTtsTokenSync(): ChatApi.TtsToken {
        // execute blocks the calling thread. A missing body, such as from a non-2xx response,
        // becomes IllegalStateException instead of a decode on null.
        val token = chatApi.fetchTtsTokenSync().execute().body()
            ?: throw IllegalStateException("fetch tts token failed")
        val reader = decodeToken(token)
        val gson = GsonBuilder()
            .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
            .create()
        return gson.fromJson(reader, ChatApi.TtsToken::class.java)
    }

    fun emptySignatures(): Observable<ChatApi.Signatures> {
        // Holds three empty fields, so callers get a Signatures value without a network call.
        return Observable.just(ChatApi.Signatures("", "", ""))
    }

    fun getSignatures(): Call<ChatApi.Signatures> {
        return chatApi.getSignSync()
    }

    fun fetchVipInfo(topicId: String): Observable<ChatApi.VipInfo> {
        return chatApi.getVipInfo(topicId)
    }

    // Polls the translation; on HTTP 412 the signature is refreshed and the request retried.
    fun translate(
        runtime: ReviewEnvironment,
        body: ChatApi.TranslateBody,
    ): Observable<ChatApi.TranslateResp> {
        return Observable.create { subscriber: Subscriber<in ChatApi.TranslateResp> ->
            try {
                subscriber.onStart()
                // Allows at most 13 attempts. Only pending answers sleep 3000 ms, so a job that
                // stays pending sleeps about 39 seconds in all before the throw below.
                repeat(13) {
                    val resp =
                        chatApi.translateSync(runtime.getNamespace(), body).execute()
                    if (412 == resp.code()) {
                        val sign =
                            getSignatures().execute().body()!!
                        val sign2 =
                            SignUtils.convertSign(sign.key, sign.signature)
                        runtime.reportError(sign2)
                    } else {
                        HttpUtils.checkResponse(resp)
                        val body = resp.body()
                        // Status 3 ends the stream with an error, and status 2 emits the body once
                        // and completes. Any other status, or a null body, sleeps and polls again.
                        if (null != body && 3 == body.status) {
                            throw  AsyncTaskTimeoutException("包含违规内容，无法提交，请重新输入")
                        } else if (null != body && 2 == body.status) {
                            subscriber.onNext(body)
                            subscriber.onCompleted()
                            // Returning from the create lambda skips the remaining attempts and
                            // the final throw.
                            return@create
                        } else {
                            Thread.sleep(3000)
                        }
                    }
                }
                throw  AsyncTaskTimeoutException("包含违规内容，无法提交，请重新输入")
            } catch (e: Exception) {
                // Every failure reaches the subscriber as onError instead of escaping subscribe,
                // including an interrupted sleep.
                subscriber.onError(e)
            }
        }
    }
}
