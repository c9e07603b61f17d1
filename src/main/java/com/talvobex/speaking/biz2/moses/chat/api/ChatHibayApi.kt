/*
 * Declares the HTTP contract for the chat practice feature as a Retrofit interface, together with
 * the request and response models that Gson maps to and from JSON. Methods returning Call are run
 * by the caller through execute or enqueue, while Observable methods start a request only when
 * subscribed. ChatInitResp returns a Long chatUuid, and the reply, grammar check, teach-me and
 * task bodies carry a chatUuid of that same type. Some models add local logic: SyncMessage defines
 * its own equality and JSON text, GrammarCheckResp turns diff ranges into coloured spans, and
 * UserSceneTasks derives progress from task status codes.
 */
package com.talvobex.speaking.biz2.moses.chat.api

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

import androidx.annotation.Keep

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.talvobex.speaking.base.model.Page
import com.talvobex.speaking.biz.home.api.HomeApi
import com.talvobex.speaking.biz.partner.api.PartnersApi

import org.json.JSONObject

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

import rx.Observable

import audio.AudioRequest

interface ChatHibayApi {
    /**
     * 对聊天内容语法校验
     */
    @POST("/pulsar/grammar_checker")
    fun grammarCheck(@Query("s") s: String, @Body body: GrammarCheckBody): Call<GrammarCheckResp>

    /**
     * 教我说 接口
     */
    @POST("/pulsar/howto")
    fun teachSpeak(@Query("s") s: String, @Body body: TeachMeBody): Call<TeachMeResp>

    /**
     * 获取单个 场景 信息
     */
    @GET("pulsar/scenes/{id}")
    fun fetchScene(@Path("id") id: String): Observable<HomeApi.Scene>

    /**
     * 获取用户在某个 场景 下 所有的用户任务 信息
     */
    @GET("/pulsar/user_scene_tasks")
    fun getUserSceneTasks(@Query("scene_id") sceneId: String): Observable<UserSceneTasks>

    /**
     * 提交用户任务状态（完成）
     */
    @PUT("/pulsar/user_scene_tasks/{user_scene_task_id}/status")
    fun submitTask(@Path("user_scene_task_id") userSceneTaskId: String, @Body body: SubmitTaskBody): Observable<UserSceneTask>

    /**
     * 初始化对话
     */
    @POST("/pulsar/chat_completions/init")
    fun initChat(@Body body: ChatInitBody): Observable<ChatInitResp>

    /**
     * 同步聊天内容
     */
    @POST("/pulsar/chat_messages")
    fun syncMessage(@Body body: SyncMessageBody): Observable<SyncMessageResp>
    /**
     * Same endpoint and body as syncMessage, but it returns a Call, so the caller can execute it
     * directly on the current thread instead of subscribing.
     */
    @POST("/pulsar/chat_messages")
    fun syncMessageSync(@Body body: SyncMessageBody): Call<SyncMessageResp>

    /**
     * The reply parses into GetReplyResp, whose transient fields are not filled from the JSON.
     */
    @POST("/pulsar/chat_completions")
    fun getReply(@Query("s") s: String, @Body data: GetReplyBody): Call<GetReplyResp>

    /**
     * 获取用户的会员信息
     */
    @GET("/pulsar/vip/user_vip/info")
    fun getVipInfo(): Observable<VipInfo>

    @POST("/pulsar/signatures")
    fun getSign(): Observable<Signatures>
    /**
     * Same endpoint as getSign, exposed as a Call for callers that need a blocking execute.
     */
    @POST("/pulsar/signatures")
    fun getSignSync(): Call<Signatures>

    @Keep
    data class SyncMessageBody(
        val data: String
    )
    @Keep
    data class SyncMessageResp(
        val data: String
    )

    /**
     * Each field carries an explicit SerializedName, so Gson reads and writes the snake_case keys
     * regardless of the Kotlin property names, and toJSON writes the same keys by hand.
     */
    @Keep
    data class SyncMessage(
        @SerializedName("scene_id") val sceneId: String?,
        @SerializedName("chat_uuid") val chatUuid: Long,
        @SerializedName("message_uuid") val messageUuid: Long,
        @SerializedName("partial_message_uuid") val partialMessageUuid: Long,
        @SerializedName("audio_duration") val audioDuration: Long,
        @SerializedName("content") val content: String,
        @SerializedName("role") val role: String,
        @SerializedName("id") val id: String = "") {

        // messageUuid, partialMessageUuid and id are not part of equality
        override fun equals(other: Any?): Boolean {
            // An object of any other type, including null, is never equal.
            if (other !is SyncMessage) {
                return false
            }
            // Two messages that differ only in id, for example "a" and "b", but match on scene,
            // chat, duration, content and role compare equal, so a set or distinct() keeps just
            // one of them.
            return sceneId == other.sceneId
                    && chatUuid == other.chatUuid
                    && audioDuration == other.audioDuration
                    && content == other.content
                    && role == other.role
        }

        // Hashes exactly the fields that equals compares, so equal messages always share a hash
        // code; a null sceneId contributes 0 before the first multiply by 31.
        override fun hashCode(): Int {
            var result = sceneId?.hashCode() ?: 0
            result = 31 * result + chatUuid.hashCode()
            result = 31 * result + audioDuration.hashCode()
            result = 31 * result + content.hashCode()
            result = 31 * result + role.hashCode()
            return result
        }

        // Builds the JSON by hand rather than through Gson, and id is never written. org.json's
        // put removes the key when the value is null, so a null sceneId leaves scene_id out
        // entirely.
        private fun toJSON(): JSONObject {
            return JSONObject().also {
                it.put("scene_id", sceneId)
                it.put("chat_uuid", chatUuid)
                it.put("message_uuid", messageUuid)
                it.put("partial_message_uuid", partialMessageUuid)
                it.put("audio_duration", audioDuration)
                it.put("content", content)
                it.put("role", role)
            }
        }

        // Logging or concatenating a message yields this JSON object text instead of the usual
        // data class form.
        override fun toString(): String {
            return toJSON().toString()
        }
    }
    @Keep
    data class Signatures(
        val key: String,
        val signature: String,
        val expireAt: String
    )
    @Keep
    data class VipInfo(
        val description: String,
        val expireAt: String,
        val id: String,
        val status: Int,
        val title: String,
        val vipType: Int
    )

    /**
     * GrammarCheckResp reads pos as a start and end character offset, so the list must hold at
     * least two entries.
     */
    @Keep
    data class Action(
        val pos: List<Int>
    )

    /**
     * chatUuid here is the Long id that later bodies such as GetReplyBody, GrammarCheckBody and
     * TeachMeBody carry.
     */
    @Keep
    data class ChatInitResp(
        val chatUuid: Long,
        val contextNum: Int,
        val scene: HomeApi.Scene,
        val processChatTurnCount: Int,
        val chatMessageId: String,
    )

    @Keep
    data class ChatInitBody(val sceneId: String, val partnerId: String)

    @Keep
    data class TranslateBody(
        val chatUuid: Long,
        val content: String,
        val target: String
    )

    @Keep
    data class GrammarCheckBody(val chatUuid: Long, val messageUuid: Long)

    /**
     * cookie is a transient backing field, which Gson leaves out of the request body, so it lives
     * only on the client object. JvmOverloads lets Java callers pass just chatUuid, or chatUuid
     * and sceneId.
     */
    @Keep
    data class TeachMeBody @JvmOverloads constructor(val chatUuid: Long, val sceneId: String? = null, @Transient var cookie: Long = 0)

    @Keep
    data class SubmitTaskBody(val chatUuid: Long)

    @Keep
    data class TrendingCard(
        val id: String,
        val type: Int,
        val title: String,
        val icon: String
    ) {
        /**
         * These are plain vals rather than const, so Java code reaches them through companion
         * getters.
         */
        companion object {
            val TYPE_CHAT = 1
            val TYPE_PERSONALIZED_SCENE = 4
            val TYPE_AI_INTERVIEW = 3
        }
    }

    @Keep
    data class GetReplyResp(
        var content: String,
        val messageUuid: Long,
        val partialContent: String,
        val partialMessageUuid: Long,
        val role: String,
        val status: String,
    ) {
        /**
         * Gson skips transient fields in both directions. After parsing, these hold null or 0 and
         * carry only the values code assigns later.
         */
        @Transient var audio : String? = null

        @Transient var msg: SyncMessage? = null

        @Transient var audioType: String? = null
        @Transient var duration : Long = 0
        @Transient var media : AudioRequest? = null
    }

    /**
     * messages and sceneId default to null, and JvmOverloads gives Java a constructor that takes
     * only chatUuid.
     */
    @Keep
    data class GetReplyBody @JvmOverloads constructor(
        val chatUuid: Long,
        val messages: List<MessageInfo>? = null,
        val sceneId: String? = null,
    )

    @Keep
    data class MessageInfo @JvmOverloads constructor(
        val content: String,
        val role: String,
    )

    @Keep
    data class GrammarCheckResp(
        val content: String,
        @SerializedName("corrected_sentence") val correctedSentence: String,
        @SerializedName("has_grammar_error") val hasGrammarError: Boolean,
        val status: String,
        val title: String,
        val diff: GrammarDiff? = null,
    ) {
        /**
         * Colours each delete range of the caller-supplied text, which should be the sentence the
         * user sent, because the offsets index into that text. With no diff, the input comes back
         * unchanged and without spans.
         */
        fun getGrammarDeleted(text: CharSequence): CharSequence {
            diff ?: return text
            val spanStr = SpannableString(text)
            diff.delete.forEach {
                val left = it.pos[0]
                val right = it.pos[1]
                val flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                spanStr.setSpan(ForegroundColorSpan(0xFFFF6056.toInt()), left, right, flag)
            }
            return spanStr
        }

        fun getGrammarInserted(): CharSequence {
            diff ?: return correctedSentence
            val spanStr = SpannableString(correctedSentence)
            diff.insert.forEach {
                val left = it.pos[0]
                val right = it.pos[1]
                val flag = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                spanStr.setSpan(ForegroundColorSpan(0xFF5DC48F.toInt()), left, right, flag)
            }
            return spanStr
        }
    }

    /**
     * Delete offsets point into the user's original sentence, and insert offsets point into
     * correctedSentence, which is how the two span methods apply them.
     */
    @Keep
    data class GrammarDiff(
        val delete: List<Action>,
        val insert: List<Action>,
    )

    @Keep
    data class TranslateResp(val content: String, val status: String)
    @Keep
    data class TeachMeResp(val content: String, val status: String)

    /**
     * remaining is the only mutable field, so it can be lowered on the client without building a
     * new object.
     */
    @Keep
    data class SceneQuota(
        val dailyQuota: Int,
        val used: Int,
        var remaining: Int,
        val quotaDate: String,
    )

    @Keep
    data class UserSpeechQuota(
        val availableSpeechQuota: Int,
        val chargeSpeechQuota: Int,
        val sysSpeechQuota: Int,
        val usedSpeechQuota: Int,
        val userId: String,
    )

    @Keep
    data class UserSceneTask(
        val id: String,
        val sceneTaskId: String,
        val star: Int,
        /**
         * 0-未解锁；10-进行中；20-已完成
         */
        val status: Int,
        val userId: String,
        val sceneTask: SceneTask,
    ) {
        /**
         * Each flag matches one exact code, so any status other than 0, 10 or 20 reports false for
         * all three.
         */
        val isLocked get() = status == STATUS_LOCKED
        val isInProgress get() = status == STATUS_IN_PROGRESS
        val isFinished get() = status == STATUS_FINISHED

        fun statusString() {
            when(status) {
                STATUS_FINISHED -> "已答"

                STATUS_IN_PROGRESS -> "答题中"

                else -> "未答"
            }
        }

        companion object {
            const val STATUS_LOCKED = 0
            const val STATUS_IN_PROGRESS = 10
            const val STATUS_FINISHED = 20
        }
    }

    /**
     * 如果元素顺序不对，结果可能不对。
     */
    @Keep
    data class UserSceneTasks(val objects: List<UserSceneTask>) {
        /**
         * An empty list is never allFinished. Otherwise every task must have status 20, so
         * statuses [20, 20] give true and [20, 10] give false.
         */
        val allFinished get() = objects.isNotEmpty() && objects.count { it.isFinished } == objects.size

        val finishedCount get() = objects.count { it.isFinished }

        /**
         * Returns the first task in list order with status 10, or null if none has it.
         */
        val inProgressTask get() = objects.firstOrNull { it.isInProgress }

        /**
         * Falls back to the first element when no task is in progress. Statuses [20, 10, 0] select
         * the second task, while [20, 20] select the first even though it is already finished. An
         * empty list gives null.
         */
        val currentTask get() = inProgressTask ?: objects.firstOrNull()
    }

    @Keep
    data class SceneTask(
        val description: String,
        val id: String,
        val level: Int,
        val name: String,
        val sceneId: String,
    )

    @Keep
    data class ChatHistoryMeta(
        val chatUuid: Long,
        val partner: PartnersApi.Partner,
        val scene: ChatHistoryScene?,
        val userInterview: ChatHistoryInterview?,
        val userPersonalizedScene: ChatHistoryPersonalizedScene?,
    )

    @Keep
    data class ChatRecord(
        val audioDuration : Long,
        val audioName: String,
        val chatMessageId: String
    )
    @Keep
    data class ChatHistoryScene(
        val backgroundImageUrl: String,
        val description: String,
        val id: String,
        val imageUrl: String,
        val name: String,
        val nameEn: String,
        val prompt: String,
        val garvoRaDuration: Long,
        val garvoRaUrl: String,
    )

    @Keep
    data class ChatHistoryInterview(
        val id: String,
        val interviewerStyle: Int,
        val jobDescription: String,
        val jobIndustry: String,
        val jobName: String,
        val jobType: Int,
        val prompt: String,
        val userId: String,
    )

    @Keep
    data class ChatHistoryPersonalizedScene(
        val id: String,
        val partnerId: String,
        val personToTalkTo: String,
        val personToTalkToEn: String,
        val situation: String,
        val situationEn: String,
    )

    /**
     * activity takes one of the string constants below, which become the request's activity value.
     */
    @Keep
    data class CompleteActivityBody(
        val challengeId: String,
        val activity: String,
    ) {
        companion object {
            const val ACTIVITY_DIALOG = "dialog"
            const val ACTIVITY_SHADOW = "shadow"
            const val ACTIVITY_KEY_PHRASE = "key_phrase"
        }
    }

    @Keep
    data class ConsumeSceneQuotaBody(
        val count: Int,
        val quotaDate: String,
    )

    /**
     * Every field is nullable, so a key missing from the response parses to null instead of
     * failing or taking a default.
     */
    @Keep
    data class ChallengeDetail(
        val id: String?,
        val courseId: String?,
        val courseName: String?,
        val lessonName: String?,
        val levelIndex: Int?,
        val isTrial: Boolean?,
    )

    @Keep
    data class KeyPointCards(
        val objects: List<KeyPointCard>,
    )

    data class ChatHistory(
        private val meta: ChatHistoryMeta,
        private val messages: List<ChatHistoryMessage>?,
    )

    @Keep
    data class KeyPointCard(
        val id: String,
        val highScoringReply: BilingualText,
        val phrases: List<BilingualText>,
    )

    @Keep
    data class BilingualText(
        val en: String,
        val translation: String,
    )

    @Keep
    data class ChatHistoryMessage(
        val chatMessageCollectionId: String?,
        val chatResource: ChatResource,
        val chatUuid: Long,
        val content: String,
        val id: String,
        val messageUuid: Long,
        val partialMessageUuid: Long,
        val roleName: String,
        val userId: String,
    ) {
        companion object {
            val ROLE_USER = "user"
            val ROLE_ASSISTANT = "assistant"
        }
    }

    /**
     * grammarCheckDetailResult reuses GrammarCheckResp, so the same span helpers work on a history
     * message, and it is null when no check was stored.
     */
    @Keep
    data class ChatResource(
        val audioDuration: Long,
        val audioUrl: String,
        val grammarCheckDetailResult: GrammarCheckResp?,
        val translatedContent: String,
    )

    /**
     * This path has no leading slash, so Retrofit resolves it against the full base URL, path
     * included. Paths that begin with a slash resolve from the host root instead.
     */
    @GET("pulsar/trending")
    fun fetchTrendingCards(): Observable<Page<TrendingCard>>

    /**
     * The response is a raw JsonElement, so callers receive an untyped JSON tree.
     */
    @POST("pulsar/chat_message_resources")
    fun submitChatRecord(@Body record : ChatRecord): Call<JsonElement>

    @GET("pulsar/scene_quotas")
    fun fetchSceneQuota(): Observable<SceneQuota>

    /**
     * Returns the quota after consumption, in the same SceneQuota shape that fetchSceneQuota
     * returns.
     */
    @POST("pulsar/scene_quotas/consume")
    fun consumeSceneQuota(@Body body: ConsumeSceneQuotaBody): Observable<SceneQuota>

    @GET("pulsar/spoken/challenge/{challenge_id}")
    fun fetchChallengeDetail(@Path("challenge_id") challengeId: String): Observable<ChallengeDetail>

    /**
     * The next challenge comes back as an untyped JsonElement rather than as a ChallengeDetail.
     */
    @GET("pulsar/spoken/challenge/{challenge_id}/next")
    fun fetchNextChallenge(@Path("challenge_id") challengeId: String): Observable<JsonElement>

    @POST("pulsar/spoken/challenge/activity/complete")
    fun completeChallengeActivity(@Body body: CompleteActivityBody): Observable<JsonElement>

    @GET("pulsar/scenes/{scene_id}/key_point_cards")
    fun fetchSceneKeyPointCards(@Path("scene_id") sceneId: String): Observable<KeyPointCards>

    /**
     * chat_uuid is a String here, while request bodies carry it as a Long. Either way it is sent
     * as text in the query string.
     */
    @GET("pulsar/chats/item")
    fun getChatHistoryMeta(@Query("chat_uuid") chatUuid: String): Observable<ChatHistoryMeta>

    /**
     * Messages arrive wrapped in the same Page type that fetchTrendingCards uses.
     */
    @GET("pulsar/chat_messages")
    fun getChatHistoryDetails(@Query("chat_uuid") chatUuid: String): Observable<Page<ChatHistoryMessage>>
}
