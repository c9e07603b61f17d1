/*
 * Most calls are suspend functions that pass straight to a ParagraphApi client built once per
 * repository, so API errors reach the caller unchanged. Collecting and uncollecting a lesson go
 * through ExtensiveService's Rx observables instead, blocked on an IO thread so callers can await
 * them like the rest. The balance is taken from ListRepository, and the audio upload stays an Rx
 * chain for callers to subscribe to themselves.
 */
package com.solvilix.speak.learning.paragraph.mvvm.data

import android.text.TextUtils
import com.google.gson.Gson
import com.solvilix.base.android.AppContext
import com.solvilix.base.http.SBClient
import com.solvilix.biz.common.model.AliYunOSS
import com.solvilix.biz.common.utils.AliYunClientUtil
import com.solvilix.speak.common.api.service.ExtensiveService
import com.solvilix.speak.common.model.Page
import com.solvilix.speak.common.model.UserProfile
import com.solvilix.speak.learning.paragraph.api.ParagraphApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import media.MediaTokenApi
import rx.Observable

class DetailRepository {
    /**
     * Each repository builds its own API proxy from the shared V3 client.
     */
    private val api: ParagraphApi =
        SBClient.getInstanceV3(AppContext.getContext()).client.create(ParagraphApi::class.java)

    suspend fun getParagraph(id: String): ParagraphApi.Paragraph = api.fetchParagraph(id)

    suspend fun getDictationSummary(): ParagraphApi.DictationSummary = api.fetchDictationSummary()

    suspend fun getNextParagraphInfo(): ParagraphApi.NextParagraphInfo? = api.fetchNextParagraphInfo()

    suspend fun getParagraphSentences(id: String): Page<ParagraphApi.ParagraphSentencesItem>? =
        api.fetchParagraphSentences(id)

    suspend fun postParagraphSentences(id: String, body: ParagraphApi.ParagraphSentencesBody) {
        api.postParagraphSentences(id, body)
    }

    suspend fun getChooseLevel(id: String, stage: Int): ParagraphApi.ChooseLevel? = api.fetchChooseLevel(id, stage)

    /**
     * Wraps level and stage in a ChooseLevel body; the server's answer is returned untyped.
     */
    suspend fun postUserChooseLevel(id: String, level: Int, stage: Int): Any =
        api.postChooseLevel(id, ParagraphApi.ChooseLevel(level, stage))

    suspend fun getLessonCollected(lessonId: String): ParagraphApi.LessonCollected? = api.fetchLessonCollected(lessonId)

    suspend fun postLessonCollected(lessonId: String) {
        withContext(Dispatchers.IO) {
            // Blocks the IO thread until the first emission. firstOrDefault(null) lets an
            // observable that completes empty finish normally, while an error is rethrown to the
            // suspending caller.
            ExtensiveService.getInstance(AppContext.getContext()).collectLesson(lessonId).toBlocking().firstOrDefault(null)
        }
    }

    suspend fun deleteLessonCollected(lessonId: String) {
        withContext(Dispatchers.IO) {
            ExtensiveService.getInstance(AppContext.getContext()).deleteLessonCollected(lessonId).toBlocking().firstOrDefault(null)
        }
    }

    /** The trial balance with the user's profile, as the list screen reads it. */
    suspend fun getParagraphBalance(): Pair<ParagraphApi.ParagraphBalance, UserProfile> =
        ListRepository().getParagraphBalance()

    /**
     * Uploads a recording to storage (an upload token for "soup_pub_audio", then the storage's
     * callback answer); emits the stored file's key, from "soup_pub_audio" on, or null when the
     * answer names no file. No path, no upload.
     */
    fun uploadAudio(path: String?): Observable<String?>? {
        // A null or empty path returns null instead of an observable, so callers must check before
        // subscribing.
        if (TextUtils.isEmpty(path)) return null
        return MediaTokenApi.getInstance(AppContext.getContext()).fetchToken("soup_pub_audio", "aac").map { token ->
            val answer = AliYunClientUtil.uploadFile(AppContext.getContext(), token, path).serverCallbackReturnBody
            val url = Gson().fromJson(answer, AliYunOSS::class.java)?.data?.url
            // Keeps the key from the folder name on: a URL ending in "/soup_pub_audio/x.aac" gives
            // "soup_pub_audio/x.aac". If the name is absent, indexOf gives -1, which is clamped to
            // 0, so the whole URL is kept.
            url?.substring(url.indexOf("soup_pub_audio").coerceAtLeast(0))
        }
    }
}
