/*
 * Wraps the ChatHibayApi Retrofit interface in a process-wide singleton and passes the simple
 * calls straight through as Rx Observables. The longer flows run blocking Retrofit calls inside
 * Observable.create. getReply, teachMe and grammarCheck poll until the server reports "success".
 * On HTTP 412 they fetch new signatures through getSignSync and store them on the shared
 * ChatSessionBase before trying again. Message syncing encodes a SyncMessage's toString() with
 * Bays4Handler.handle and decodes the response data with Bays4Handler.convert before Gson parses
 * it. The polling loops call Thread.sleep, so they block whichever thread they are subscribed on.
 */
package com.talvobex.speaking.biz2.moses.chat.api

import android.content.Context
import android.text.TextUtils
import session.ChatSessionBase
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.talvobex.speaking.base.model.AsyncTaskTimeoutException
import com.talvobex.speaking.biz.chat.api.ChatApiService
import com.talvobex.speaking.biz.home.api.HomeApi
import com.talvobex.speaking.utils.HttpUtils
import com.talvobex.speaking.utils.MediaUtils
import com.talvobex.speaking.utils.SignUtils
import com.solvilix.base.http.Model
import com.solvilix.base.http.resp.v3.RespException
import com.solvilix.bays4.Bays4Handler
import audio.AudioRequest
import retrofit2.Call
import rx.Observable
import java.io.IOException

class ChatApiHibayService(private val api: ChatHibayApi) {

    companion object {
        @Volatile
        private var instance: ChatApiHibayService? = null

        @Synchronized
        fun getInstance(context: Context): ChatApiHibayService {
            if (instance == null) {
                instance = ChatApiHibayService(
                    HttpUtils.createApi(context, ChatHibayApi::class.java)
                )
            }
            return instance!!
        }
    }

    fun getUserSceneTasks(sceneId: String): Observable<ChatHibayApi.UserSceneTasks> =
        api.getUserSceneTasks(sceneId)

    fun submitTask(sceneTaskId: String, body: ChatHibayApi.SubmitTaskBody): Observable<ChatHibayApi.UserSceneTask> =
        api.submitTask(sceneTaskId, body)

    fun fetchNextChallenge(challengeId: String): Observable<JsonElement> =
        api.fetchNextChallenge(challengeId)

    fun fetchScene(id: String): Observable<HomeApi.Scene> =
        api.fetchScene(id)

    fun completeActivity(body: ChatHibayApi.CompleteActivityBody): Observable<JsonElement> =
        api.completeChallengeActivity(body)

    fun fetchChallengeDetail(challengeId: String): Observable<ChatHibayApi.ChallengeDetail> =
        api.fetchChallengeDetail(challengeId)

    fun consumeSceneQuota(body: ChatHibayApi.ConsumeSceneQuotaBody): Observable<ChatHibayApi.SceneQuota> =
        api.consumeSceneQuota(body)

    fun fetchSceneQuota(): Observable<ChatHibayApi.SceneQuota> =
        api.fetchSceneQuota()

    fun fetchSceneKeyPointCards(sceneId: String): Observable<ChatHibayApi.KeyPointCards> =
        api.fetchSceneKeyPointCards(sceneId)

    fun initChat(body: ChatHibayApi.ChatInitBody): Observable<ChatHibayApi.ChatInitResp> =
        api.initChat(body)

    fun getSign(): Observable<ChatHibayApi.Signatures> =
        api.getSign()

    fun getSignSync(): Call<ChatHibayApi.Signatures> =
        api.getSignSync()

    fun syncMessage(msg: ChatHibayApi.SyncMessage): Observable<ChatHibayApi.SyncMessage> {
        // Encoding runs inside flatMap, so it happens per subscription and any exception from
        // handle reaches the subscriber as onError.
        return Observable.just(msg).flatMap {
            val token = Bays4Handler.handle(msg.toString())
            api.syncMessage(ChatHibayApi.SyncMessageBody(token)).map { resp ->
                val ret = Gson().fromJson(Bays4Handler.convert(resp.data), ChatHibayApi.SyncMessage::class.java)
                // The decoded echo from the server must equal the sent message under equals; a
                // mismatch throws IllegalStateException, which is delivered as onError.
                check(ret == msg) { "check msg failed" }
                ret
            }
        }
    }

    @Throws(RespException::class, IOException::class)
    private fun syncAndParseMessage(
        runtime: ChatSessionBase,
        resp: ChatHibayApi.GetReplyResp,
        duration: Long,
        sceneId: String?,
    ): ChatHibayApi.SyncMessage {
        // Duration goes from milliseconds to whole seconds plus one, e.g. 2500 ms gives 3 and 3000
        // ms gives 4; the role is always "assistant".
        val m = ChatHibayApi.SyncMessage(
            sceneId, runtime.sessionId, resp.messageUuid, resp.partialMessageUuid, (duration / 1000) + 1,
            resp.partialContent, "assistant"
        )
        // Runs synchronously on the thread already executing getReply's polling loop.
        val r = api.syncMessageSync(ChatHibayApi.SyncMessageBody(Bays4Handler.handle(m.toString()))).execute()
        HttpUtils.checkResponse(r)
        // A null body here throws NullPointerException, which getReply reports through onError.
        return Gson().fromJson(Bays4Handler.convert(r.body()!!.data), ChatHibayApi.SyncMessage::class.java)
    }

    fun getReply(
        runtime: ChatSessionBase,
        body: ChatHibayApi.GetReplyBody,
        ns: String,
    ): Observable<ChatHibayApi.GetReplyResp> {
        return Observable.create { o ->
            try {
                o.onStart()
                // This blocking TTS token fetch runs before the first poll, and if it fails the
                // stream ends through onError.
                ChatApiService.getInstance(runtime.context).fetchTtsTokenSync()
                val result = arrayListOf<String>()
                // Polls until the reply is complete; only expired signatures (412) count against the retries
                var retry = 3
                while (true) {
                    var re = false
                    val r = api.getReply(runtime.signatures, body).execute()
                    if (r.code() == 412) {
                        // Because of the post-decrement, the checks see 3, 2, 1 and 0 and pass, so
                        // four 412 responses are re-signed and the fifth throws.
                        if (retry-- < 0) {
                            throw Exception("get replay failed")
                        }
                        val sign = getSignSync().execute().body()!!
                        // The new signatures are written to the shared session, so later requests
                        // on that session send them.
                        runtime.signatures = SignUtils.sign(sign.key, sign.signature)
                        re = true
                    }
                    // A re-signed request is retried at once, without the 1500 ms sleep.
                    if (re) continue
                    HttpUtils.checkResponse(r)
                    val reply = r.body()!!
                    when (reply.status) {
                        "partial" -> {
                            // A partial with partialMessageUuid -1 is neither collected nor
                            // emitted, and the loop just sleeps and polls again.
                            if (reply.partialMessageUuid != -1L) {
                                result.add(reply.content)
                                val file = runtime.ttsEngine.getAudioFile(runtime.context, ns, reply.content)
                                reply.media = AudioRequest.AudioRequestBuilder().setFile(file).build()
                                reply.duration = MediaUtils.getDuration(file.absolutePath)
                                reply.audio = file.absolutePath
                                reply.audioType = "mp3"
                                // Each emitted partial carries its own synced message, built with
                                // the audio duration measured just above.
                                reply.msg = syncAndParseMessage(runtime, reply, reply.duration, body.sceneId)
                                o.onNext(reply)
                            }
                        }
                        "success" -> {
                            // The final content is replaced by the joined partial texts, e.g. "Hi"
                            // and "there" become "Hi there"; it is empty if no partial was kept.
                            reply.content = result.joinToString(" ")
                            o.onNext(reply)
                            o.onCompleted()
                            return@create
                        }
                    }
                    // Any other status also falls through to this sleep, and nothing limits how
                    // many non-412 polls happen.
                    Thread.sleep(1500L)
                }
            } catch (e: Exception) {
                o.onError(e)
            }
        }
    }

    fun teachMe(runtime: ChatSessionBase, body: ChatHibayApi.TeachMeBody): Observable<MutableList<Phrase>> {
        return Observable.create { o ->
            val maxTime = 26 shr 1
            for (i in 0 until maxTime) {
                try {
                    val r = api.teachSpeak(runtime.signatures, body).execute()
                    val code = r.code()
                    if (code == 412) {
                        runtime.signatures = getInstance(runtime.host.context).getSignSync().execute().body()!!.let {
                            SignUtils.sign(it.key, it.signature)
                        }
                        continue
                    }
                    HttpUtils.checkResponse(r)
                    val resp = r.body()
                    if (resp != null && TextUtils.equals(resp.status, "success")) {
                        val list = Model.fromJsonToList(resp.content, Phrase::class.java)
                        for (i0 in list.indices) {
                            // seq records each phrase's position in the server list, starting at
                            // 0.
                            list[i0].seq = i0
                        }
                        o.onNext(list)
                        o.onCompleted()
                        return@create
                    }
                    // A missing body or a non-success status waits 3 s, so thirteen failed
                    // attempts sleep about 39 s before the timeout error.
                    Thread.sleep(3000)
                } catch (e: Throwable) {
                    // Any Throwable, including one from checkResponse, ends the stream at once
                    // with no further attempts.
                    o.onError(e)
                    return@create
                }
            }
            o.onError(AsyncTaskTimeoutException("api timeout"))
        }
    }

    fun grammarCheck(
        runtime: ChatSessionBase,
        body: ChatHibayApi.GrammarCheckBody,
    ): Observable<ChatHibayApi.GrammarCheckResp> {
        return Observable.create { o ->
            try {
                o.onStart()
                // Seven attempts, 412 responses included; if none succeeds, the loop sleeps seven
                // times (21 s) before throwing the timeout exception.
                for (i in 0 until 7) {
                    val r = api.grammarCheck(runtime.signatures, body).execute()
                    val code = r.code()
                    if (code == 412) {
                        runtime.signatures = getSignSync().execute().body()!!.let {
                            SignUtils.sign(it.key, it.signature)
                        }
                        continue
                    }
                    HttpUtils.checkResponse(r)
                    val resp = r.body()
                    if (resp != null && resp.status == "success") {
                        o.onNext(resp)
                        o.onCompleted()
                        return@create
                    }
                    Thread.sleep(3000)
                }
                throw AsyncTaskTimeoutException("grammarCheck failed")
            } catch (e: Exception) {
                o.onError(e)
            }
        }
    }
}
