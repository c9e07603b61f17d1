/*
 * Wraps the SelvoDexApi endpoints in RxJava 1 Observables for units, chapters, exercises and
 * knowledge points. Most methods pass a request straight through. The submit, AI-response and
 * suggestion methods instead return an Observable.create whose subscription runs a companion
 * helper, which calls a synchronous endpoint repeatedly until the server reports the job finished.
 * Those helpers share one scheme: up to 24 attempts with a 500 ms sleep after each, status 2
 * meaning done, status 3 meaning failed, and a timeout error when the attempts run out. One
 * process-wide instance is handed out by getOrCreate.
 */
package com.talvobex.speaking.biz.selvodex.api

import android.content.Context
import android.text.TextUtils
import audio.AudioRequest
import com.google.gson.JsonElement
import com.talvobex.speaking.base.model.Page
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi.AiResponse
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi.SelvoDexUnit
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi.ExerciseCombine
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi.ExerciseSubmitState
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi.KnownPointCombine
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi.KnownPointSubmitState
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi.SentenceRecord
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi.Suggestion
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi.Summary
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi.UnitSummary
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi.UserChapter
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi.UserChapterSlice
import com.talvobex.speaking.biz.selvodex.api.SelvoDexApi.UserUgcPermission
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine
import com.talvobex.speaking.utils.HttpUtils
import com.solvilix.base.http.Model
import rx.Observable
import rx.Subscriber

/**
 * Every instance method reaches the server only through the private api, either directly or via
 * the companion pollers.
 */
class SelvoDexApiService(private val api: SelvoDexApi) {

    fun getUgcPermission(code: String): Observable<UserUgcPermission> {
        return api.fetchUgcPermission(code)
    }

    fun getUnitSummary(unitId: String): Observable<UnitSummary> {
        return api.fetchUnitSummary(unitId)
    }

    fun getUnits(): Observable<Page<SelvoDexUnit>> {
        return api.fetchUnits()
    }

    fun removeExerciseRecord(chapterId: String): Observable<JsonElement> {
        return api.removeExerciseRecord(chapterId)
    }

    /**
     * Each subscription starts a fresh polling run on the subscribing thread, so the content is
     * submitted again for every subscriber, and that thread blocks for up to 24 requests plus
     * about 12 s of sleeps.
     */
    fun submitExercise(chapterId: String, content: String): Observable<ExerciseSubmitState> {
        // The polling helpers live in the companion, so the instance is passed to them explicitly
        // to reach its private api.
        val apiService = this
        return Observable.create { subscriber ->
            pollExerciseSubmit(content, apiService, chapterId, subscriber)
        }
    }

    fun submitExerciseAudio(id: String, audioKey: String, duration: Int): Observable<JsonElement> {
        // The body is a two-entry map holding the uploaded audio's key and its duration.
        return api.submitExerciseAudio(id, mapOf(
                "audio_key" to audioKey,
                "duration" to duration
        ))
    }

    /**
     * Same polling contract as submitExercise, with the knowledge point id sent alongside the
     * content.
     */
    fun submitKnownPoint(chapterId: String, content: String, knownPointId: String): Observable<KnownPointSubmitState> {
        val apiService = this
        return Observable.create { subscriber ->
            pollKnownPointSubmit(content, knownPointId, apiService, chapterId, subscriber)
        }
    }

    fun submitKnownPointAudio(id: String, audioKey: String, duration: Int): Observable<JsonElement> {
        return api.submitKnownPointAudio(id, mapOf(
                "audio_key" to audioKey,
                "duration" to duration
        ))
    }

    fun markVideoFinished(chapterId: String): Observable<JsonElement> {
        return api.updateVideoFinished(chapterId)
    }

    fun uploadChapterSentence(chapterId: String, result: ISpeechEngine.SpeechResult, index: Int, audioKey: String): Observable<JsonElement> {
        // score_detail is the errors list serialised to a JSON string; fetchChapterSentenceRecords
        // parses this same field back into ErrorPhrase objects.
        val params = mapOf(
                "score" to result.score,
                "score_detail" to Model.toJson(result.errors),
                "sequence" to index,
                "user_audio_key" to audioKey
        )
        return api.uploadChapterSentence(chapterId, params)
    }

    fun getChapter(chapterId: String): Observable<UserChapter> {
        return api.fetchChapter(chapterId)
    }

    fun getChapterExercises(chapterId: String): Observable<ExerciseCombine> {
        return api.fetchChapterExercises(chapterId)
    }

    fun getChapterKnownPoints(chapterId: String): Observable<Page<KnownPointCombine>> {
        return api.fetchChapterKnownPoints(chapterId)
    }

    /**
     * Mutates the received SentenceRecord in place before subscribers see it. Sentences with no
     * user attempt, or with an empty scoreDetail, keep whatever engineResult they already had.
     */
    fun fetchChapterSentenceRecords(chapterId: String): Observable<SentenceRecord> {
        return api.fetchChapterSentenceRecord(chapterId)
                .doOnNext { r ->
                    // rebuild the engine result of each scored sentence from its stored detail
                    for (sr in r.sentences) {
                        val userSentence = sr.userSentence
                        if (userSentence != null) {
                            if (!TextUtils.isEmpty(userSentence.scoreDetail)) {
                                val detail = Model.fromJsonToList(userSentence.scoreDetail, ISpeechEngine.ErrorPhrase::class.java)
                                // Rebuilt from the sentence content, the user's audio URL wrapped
                                // in an AudioRequest, a fixed "mp3" format, the stored score and
                                // the parsed detail; the last argument is passed as null.
                                userSentence.engineResult = ISpeechEngine.SpeechResult(sr.sentence.content,
                                        AudioRequest.AudioRequestBuilder().url(userSentence.userAudioUrl).build(),
                                        "mp3", userSentence.score, detail, null)
                            }
                        }
                    }
                }
    }

    /**
     * Unlike the suggestion getters, this can emit several AiResponse items: one per poll once the
     * text is ready, and it completes only when the audio status settles.
     */
    fun getExerciseAiResponse(userExerciseId: String): Observable<AiResponse> {
        var apiService = this
        return Observable.create { subscriber ->
            pollExerciseAiResponse(apiService, userExerciseId, subscriber)
        }
    }

    /**
     * Emits at most one Suggestion, then completes.
     */
    fun getExerciseSuggestion(userExerciseId: String): Observable<Suggestion> {
        var apiService = this
        return Observable.create { subscriber ->
            pollExerciseSuggestion(apiService, userExerciseId, subscriber)
        }
    }

    fun getKnownPointAiResponse(userKnownPointId: String): Observable<AiResponse> {
        var apiService = this
        return Observable.create { subscriber ->
            pollKnownPointAiResponse(apiService, userKnownPointId, subscriber)
        }
    }

    fun getKnownPointSuggestion(userKnownPointId: String): Observable<Suggestion> {
        var apiService = this
        return Observable.create { subscriber ->
            pollKnownPointSuggestion(apiService, userKnownPointId, subscriber)
        }
    }

    /**
     * A not-found error becomes a single null item rather than an error, so subscribers must
     * accept a null slice; every other error still propagates.
     */
    fun getNextChapter(): Observable<UserChapterSlice> {
        return api.fetchNextChapter().onErrorResumeNext { e ->
            return@onErrorResumeNext recoverFromError(e)
        }
    }

    fun getSummary(): Observable<Summary> {
        return api.fetchSummary()
    }

    /**
     * Raised by the two submit pollers when the server returns status 3 for the submitted content.
     */
    class UserContentSecureException(message: String) : RuntimeException(message)
    /**
     * Raised by the AI-response and suggestion pollers when the job reports status 3.
     */
    class AsyncJobFailedException(message: String) : RuntimeException(message)
    /**
     * Raised by every poller once all 24 attempts pass without a finishing reply.
     */
    class AsyncJobTimeoutException(message: String) : RuntimeException(message)

    companion object {

        /**
         * Volatile so that a created instance is visible across threads; it is only written inside
         * the synchronized getOrCreate.
         */
        @Volatile
        private var instance: SelvoDexApiService? = null

        /**
         * Creates the service once through HttpUtils.createApiV3Service; the context is used only
         * on that first call and is ignored afterwards.
         */
        @Synchronized
        fun getOrCreate(context: Context): SelvoDexApiService {
            if (null == instance) {
                instance = SelvoDexApiService(HttpUtils.createApiV3Service(context, SelvoDexApi::class.java))
            }
            return instance!!
        }

        /**
         * HttpUtils.isNotFound decides which errors are treated as "no next chapter" and turned
         * into a null item.
         */
        private fun recoverFromError(e:Throwable): Observable<UserChapterSlice> {
            return if (HttpUtils.isNotFound(e)) {
                Observable.just(null)
            } else {
                Observable.error(e)
            }
        }

        /**
         * Calls onStart, then repeats the synchronous submit call. Anything thrown inside the try
         * reaches onError, including errors from checkResponse, an interrupted sleep, and the two
         * exceptions below.
         */
        private fun pollExerciseSubmit(content: String, apiService: SelvoDexApiService, chapterId: String, subscriber: Subscriber<in ExerciseSubmitState>) {
            subscriber.onStart()

            try {
                val params = mapOf("content" to content)

                // 0..23 is inclusive, giving 24 attempts. Because the sleep follows every pending
                // attempt, a job still pending at the end fails after about 12 s of sleeping plus
                // request time.
                for (i in 0..23) {
                    // Each attempt posts the same content again and reads the current job state
                    // from the reply.
                    val response = apiService.api.submitExerciseSync(chapterId, params).execute()
                    HttpUtils.checkResponse(response)
                    val state = response.body()
                    // A null body, or any status other than 2 or 3, counts as still pending and
                    // falls through to the sleep.
                    if (state != null && state.status == 2) {
                        subscriber.onNext(state)
                        subscriber.onCompleted()
                        // Returning skips the timeout throw below, so that throw is reached only
                        // when the loop runs out.
                        return
                    } else if (state != null && state.status == 3) {
                        throw UserContentSecureException("内容有安全风险")
                    }
                    // Example: replies of pending, pending, then status 2 give three requests and
                    // two sleeps (about 1 s), followed by onNext and onCompleted.
                    Thread.sleep(500)
                }

                throw AsyncJobTimeoutException("异步任务超时")

            } catch (e: Throwable) {
                subscriber.onError(e)
            }

        }

        /**
         * Same loop as pollExerciseSubmit, differing only in the endpoint and the extra
         * knowledge_point_id parameter.
         */
        private fun pollKnownPointSubmit(content: String, knownPointId: String, apiService: SelvoDexApiService, chapterId: String, subscriber: Subscriber<in KnownPointSubmitState>) {
            subscriber.onStart()

            try {
                val params = mapOf("content" to content, "knowledge_point_id" to knownPointId)

                for (i in 0..23) {
                    val response = apiService.api.submitKnownPoint(chapterId, params).execute()
                    HttpUtils.checkResponse(response)
                    val state = response.body()
                    if (state != null && state.status == 2) {
                        subscriber.onNext(state)
                        subscriber.onCompleted()
                        return
                    } else if (state != null && state.status == 3) {
                        throw UserContentSecureException("内容有安全风险")
                    }
                    Thread.sleep(500)
                }

                throw AsyncJobTimeoutException("异步任务超时")

            } catch (e: Throwable) {
                subscriber.onError(e)
            }

        }

        /**
         * Polls by record id without resubmitting anything; record_id is sent unchanged on every
         * attempt.
         */
        private fun pollExerciseAiResponse(apiService: SelvoDexApiService, record_id: String, subscriber: Subscriber<in AiResponse>) {
            subscriber.onStart()
            try {
                for (i in 0..23) {
                    val response = apiService.api.fetchExerciseAiResponseSync(record_id).execute()
                    HttpUtils.checkResponse(response)
                    val state = response.body()
                    if (state != null && state.status == 2) {
                        // Emits as soon as status is 2, even while audio is still pending. Each
                        // later poll with status 2 emits again, so subscribers may receive
                        // repeated items.
                        subscriber.onNext(AiResponse(state.audioUrl, state.content, state.contentCn, state.duration))
                        // Audio status 2 and 3 both complete the stream normally; any other value
                        // keeps polling and can end in the timeout even though text was already
                        // emitted.
                        if (state.audioStatus == 2 || state.audioStatus == 3) {
                            subscriber.onCompleted()
                            return
                        }
                    } else if (state != null && state.status == 3) {
                        throw AsyncJobFailedException("异步任务失败")
                    }
                    Thread.sleep(500)
                }

                throw AsyncJobTimeoutException("异步任务超时")
            } catch (e: Throwable) {
                subscriber.onError(e)
            }
        }

        /**
         * Unlike the AI-response poller, this emits once and completes as soon as status is 2.
         */
        private fun pollExerciseSuggestion(apiService: SelvoDexApiService, record_id: String, subscriber: Subscriber<in Suggestion>) {
            subscriber.onStart()
            try {
                for (i in 0..23) {
                    val response = apiService.api.fetchExerciseSuggestionSync(record_id).execute()
                    HttpUtils.checkResponse(response)
                    val state = response.body()
                    if (state != null && state.status == 2) {
                        subscriber.onNext(Suggestion(state.content, state.correctedSentence, state.hasGrammarError, state.title))
                        subscriber.onCompleted()
                        return
                    } else if (state != null && state.status == 3) {
                        throw AsyncJobFailedException("异步任务失败")
                    }
                    Thread.sleep(500)
                }

                throw AsyncJobTimeoutException("异步任务超时")
            } catch (e: Throwable) {
                subscriber.onError(e)
            }
        }

        /**
         * Mirrors pollExerciseAiResponse against the knowledge-point endpoint, so it can likewise
         * emit more than once before completing.
         */
        private fun pollKnownPointAiResponse(apiService: SelvoDexApiService, record_id: String, subscriber: Subscriber<in AiResponse>) {
            subscriber.onStart()
            try {
                for (i in 0..23) {
                    val response = apiService.api.fetchKnownPointAiResponseSync(record_id).execute()
                    HttpUtils.checkResponse(response)
                    val state = response.body()
                    if (state != null && state.status == 2) {
                        subscriber.onNext(AiResponse(state.audioUrl, state.content, state.contentCn, state.duration))
                        if (state.audioStatus == 2 || state.audioStatus == 3) {
                            subscriber.onCompleted()
                            return
                        }
                    } else if (state != null && state.status == 3) {
                        throw AsyncJobFailedException("异步任务失败")
                    }
                    Thread.sleep(500)
                }

                throw AsyncJobTimeoutException("异步任务超时")
            } catch (e: Throwable) {
                subscriber.onError(e)
            }

        }

        /**
         * Mirrors pollExerciseSuggestion against the knowledge-point endpoint: a single emission
         * on status 2, a failure on status 3, and a timeout after 24 attempts.
         */
        private fun pollKnownPointSuggestion(apiService: SelvoDexApiService, record_id: String, subscriber: Subscriber<in Suggestion>) {
            subscriber.onStart()
            try {
                for (i in 0..23) {
                    val response = apiService.api.fetchKnownPointSuggestionSync(record_id).execute()
                    HttpUtils.checkResponse(response)
                    val state = response.body()
                    if (state != null && state.status == 2) {
                        subscriber.onNext(Suggestion(state.content, state.correctedSentence, state.hasGrammarError, state.title))
                        subscriber.onCompleted()
                        return
                    } else if (state != null && state.status == 3) {
                        throw AsyncJobFailedException("异步任务失败")
                    }
                    Thread.sleep(500)
                }

                throw AsyncJobTimeoutException("异步任务超时")
            } catch (e: Throwable) {
                subscriber.onError(e)
            }

        }
    }

}
