/*
 * Runs at most one evaluation, identified by the token object held in token. start cancels any
 * earlier run and fetches credentials on an io thread; on the main thread it then builds the SDK
 * controller and starts recording. SDK callbacks post to the main handler, and most listener calls
 * there are skipped unless the same token is still current, so a released or replaced run stays
 * quiet. Audio samples collect in the shared pcm buffer and are written as a wav file when
 * recording stops. stop asks the SDK for the final result, while release cancels everything.
 */
package com.talvobex.speaking.biz.selvodex.speech

import android.os.Handler
import android.os.Looper
import com.google.gson.annotations.SerializedName
import com.solvilix.bays4.Bays4Handler
import com.talvobex.speaking.biz.selvodex.api.EngineApi
import com.talvobex.speaking.biz.selvodex.api.EngineApiService
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine.RecognitionRequest
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine.RecognitionToken
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine.TextSpan
import com.tencent.cloud.soe.TAIOralController
import com.tencent.cloud.soe.audio.data.TAIDataSource
import com.tencent.cloud.soe.entity.ClientException
import com.tencent.cloud.soe.entity.HttpParameterKey
import com.tencent.cloud.soe.entity.OralEvaluationRequest
import com.tencent.cloud.soe.entity.ServerException
import com.tencent.cloud.soe.entity.TAIConfig
import com.tencent.cloud.soe.listener.OralEvaluationStateListener
import com.tencent.cloud.soe.listener.TAIListener
import org.json.JSONObject
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.io.ByteArrayOutputStream
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Tencent Cloud's oral evaluation for one recording at a time: fetches the engine credentials,
 * records the microphone (16 kHz mono) into the token's wav file while the SDK scores it against the
 * request text, and reports silence, partial phrases, the final result or the error to the listener
 * on the main thread.
 */
class Soe {

    /**
     * Every callback that this class triggers runs on the main thread and carries the token of its
     * run, so a caller can tell runs apart.
     */
    interface EvaluationListener {
        fun onSilence(token: RecognitionToken)

        fun onForceStop(token: RecognitionToken)

        fun onCompleted(token: RecognitionToken)

        fun onEvaluated(token: RecognitionToken, evalResult: String, result: EvaluationRet)

        fun onPhrases(token: RecognitionToken, pronAccuracy: Double, phrases: List<TextSpan>)

        fun onError(token: RecognitionToken, error: EvaluationError)

        fun onStop(token: RecognitionToken, request: RecognitionRequest)
    }

    class EvaluationError(val message: String)

    /** The evaluation server's message; its `result` holds the sentence's scores. */
    class EvaluationRet(val result: TAIOralEvaluationSentenceInfo?)

    /**
     * Words has no default, so Kotlin generates no no-argument constructor, and Gson fills the
     * fields without running one. A message without Words therefore yields null despite the type,
     * which is why the message handler falls back to an empty list.
     */
    class TAIOralEvaluationSentenceInfo(
        @SerializedName("Words") val words: List<TAIOralEvaluationWord>,
        @SerializedName("SuggestedScore") val suggestedScore: Double = 0.0,
        @SerializedName("PronAccuracy") val pronAccuracy: Double = 0.0,
        @SerializedName("PronFluency") val pronFluency: Double = 0.0,
        @SerializedName("PronCompletion") val pronCompletion: Double = 0.0,
    )

    /** matchTag: 0 matched, 1 inserted, 2 missing, 3 wrong, 4 not recorded. */
    class TAIOralEvaluationWord(
        @SerializedName("Word") val word: String = "",
        @SerializedName("MatchTag") val matchTag: Int = 0,
        @SerializedName("PronAccuracy") val pronAccuracy: Double = 0.0,
        @SerializedName("PhoneInfos") val phoneInfos: List<TAIOralEvaluationPhoneInfo>? = null,
    )

    /**
     * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson keeps
     * these defaults for absent keys; the same holds for TAIOralEvaluationWord.
     */
    class TAIOralEvaluationPhoneInfo(
        @SerializedName("Phone") val phone: String = "",
        @SerializedName("PronAccuracy") val pronAccuracy: Double = 0.0,
    )

    /**
     * SDK callbacks post here, so listener calls and all reads and writes of token happen on the
     * main thread.
     */
    private val main = Handler(Looper.getMainLooper())
    /**
     * Non-null from start until the run ends or is released. Callbacks compare their own token
     * with it by identity, so callbacks of a replaced or released run find a mismatch.
     */
    private var token: RecognitionToken? = null
    private var controller: TAIOralController? = null
    private var subscription: Subscription? = null
    /**
     * Holds the raw 16-bit little-endian samples of the current recording. The audio callback
     * writes to it and saveWav reads it, so every access synchronizes on it.
     */
    private val pcm = ByteArrayOutputStream()

    fun currentToken(): RecognitionToken? = token

    fun isRecording(): Boolean = token != null

    /**
     * Releasing first ensures at most one credential request and one controller exist. The token
     * is set before the request, so isRecording already reports true while credentials load.
     */
    fun start(t: RecognitionToken, listener: EvaluationListener) {
        release()
        token = t
        // A failed fetch or decode reaches finishWithError with the throwable's message, or a
        // fixed text when the message is null.
        subscription = EngineApiService.getInstance().getToken()
            .map { decodeCredentials(it) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ evaluate(t, listener, it) }, { finishWithError(t, listener, it.message ?: "evaluation failed") })
    }

    /** Ends the recording; the SDK then sends the final result. */
    fun stop() {
        // Does nothing while credentials are still loading, because the controller is created only
        // once they arrive.
        controller?.stopOralEvaluation()
    }

    /**
     * Unsubscribing drops a pending credential request so evaluate never runs for it. Cancelling
     * the controller before releasing it stops the SDK from delivering further results. Clearing
     * token makes the already posted callbacks that check identity skip their listener call.
     */
    fun release() {
        subscription?.unsubscribe()
        subscription = null
        controller?.let {
            it.cancelOralEvaluation()
            it.release()
        }
        controller = null
        token = null
    }

    /** The credentials come encoded; a decoder that cannot load is reported as an error, not a crash. */
    private fun decodeCredentials(token: EngineApi.Token): EngineApi.OralEvaluationToken {
        // RxJava treats LinkageError as fatal and rethrows it, so wrapping it in
        // IllegalStateException lets map deliver it to start's error callback.
        val stream = try {
            Bays4Handler.decodeStream(token.data.values(), 0, token.data.length())
        } catch (e: LinkageError) {
            throw IllegalStateException("speech credentials cannot be decoded", e)
        } finally {
            // Released in finally, so the encoded data is freed whether decoding succeeds or
            // throws.
            token.data.release()
        }
        return GsonFactory.createGson().fromJson(InputStreamReader(stream), EngineApi.OralEvaluationToken::class.java)
    }

    private fun evaluate(t: RecognitionToken, listener: EvaluationListener, credentials: EngineApi.OralEvaluationToken) {
        // Credentials can arrive after release or after a newer start. This identity check keeps a
        // stale response from creating a controller.
        if (token !== t) {
            return
        }
        // The engine model is fixed at 16k_en, matching the 16000 rate that saveWav writes into
        // the wav header. The mode and reference text come from the token's request.
        val params = mutableMapOf<String, Any>(
            HttpParameterKey.ENGINE_MODEL_TYPE to "16k_en",
            HttpParameterKey.EVAL_MODE to t.request.mode.mode,
            HttpParameterKey.REF_TEXT to t.request.text,
            HttpParameterKey.SCORE_COEFF to credentials.scoreCoefficient,
            HttpParameterKey.SENTENCE_INFO_ENABLED to 1,
        )
        val config = TAIConfig.Builder()
            .appID(credentials.appId)
            .secretID(credentials.secretId)
            .secretKey(credentials.secretKey)
            .token(credentials.token)
            .dataSource(TAIDataSource(true))
            .apiParams(params)
            .build()
        val c = TAIOralController(config)
        // Stored before recording starts so that stop and release can reach it while the SDK runs.
        controller = c
        // Emptied before recording so the new wav never carries samples of the previous run.
        synchronized(pcm) { pcm.reset() }
        c.startOralEvaluation(object : TAIListener {
            override fun onMessage(message: String) {
                // Messages that are not JSON are ignored. One whose FINAL field is the string 1 is
                // skipped here because onFinish delivers the final result.
                val json = runCatching { JSONObject(message) }.getOrNull() ?: return
                if (json.optString(HttpParameterKey.FINAL) == "1") {
                    return
                }
                // A message that fails to parse or has no result is dropped without notice, so
                // partial phrases may skip updates.
                val ret = runCatching { GsonFactory.createGson().fromJson(message, EvaluationRet::class.java) }.getOrNull()
                val result = ret?.result ?: return
                // Phrases are computed on the SDK's callback thread; only the listener call is
                // posted to the main thread.
                val phrases = phrasesOf(t.request.text, result.words ?: emptyList())
                main.post { if (token === t) listener.onPhrases(t, result.pronAccuracy, phrases) }
            }

            override fun onFinish(result: String) {
                val ret = runCatching { GsonFactory.createGson().fromJson(result, EvaluationRet::class.java) }.getOrNull()
                main.post {
                    // A parsable result clears token, but only if it still belongs to this run, so
                    // isRecording turns false before onEvaluated runs. The controller stays until
                    // the next release. Anything unparsable ends as an error.
                    if (ret?.result != null) {
                        if (token === t) token = null
                        listener.onEvaluated(t, result, ret)
                    } else {
                        finishWithError(t, listener, "no evaluation result")
                    }
                }
            }

            override fun onError(
                request: OralEvaluationRequest?,
                clientException: ClientException?,
                serverException: ServerException?,
                response: String?
            ) {
                // The server's message takes precedence over the client's; when neither exists, a
                // fixed text is used.
                val message = serverException?.message ?: clientException?.message ?: "evaluation failed"
                main.post { finishWithError(t, listener, message) }
            }

            override fun onVad() {
                main.post { if (token === t) listener.onSilence(t) }
            }

            override fun onVolumeDb(db: Float) {
            }
        }, object : OralEvaluationStateListener {
            override fun onStartRecord(request: OralEvaluationRequest?) {
            }

            override fun onStopRecord(request: OralEvaluationRequest?) {
                // The wav is written on the SDK's thread before onStop is posted, so the listener
                // can read the token's audio file as soon as it is told recording stopped.
                saveWav(t)
                main.post { listener.onStop(t, t.request) }
            }

            override fun onAudioData(data: ShortArray?, size: Int) {
                data ?: return
                // Each 16-bit sample becomes two little-endian bytes, the order PCM wav data uses;
                // for example, 160 samples give a 320-byte chunk.
                val buffer = ByteBuffer.allocate(size * 2).order(ByteOrder.LITTLE_ENDIAN)
                for (i in 0 until size) {
                    buffer.putShort(data[i])
                }
                synchronized(pcm) { pcm.write(buffer.array()) }
            }
        })
    }

    private fun finishWithError(t: RecognitionToken, listener: EvaluationListener, message: String) {
        // Releases only when the failing run is still current, so a late error from an old run
        // cannot tear down a newer one; the listener is told in either case.
        if (token === t) {
            release()
        }
        listener.onError(t, EvaluationError(message))
    }

    /** The scored words found, in order, in the reference text. */
    private fun phrasesOf(text: String, words: List<TAIOralEvaluationWord>): List<TextSpan> {
        val spans = mutableListOf<TextSpan>()
        var from = 0
        for (w in words) {
            if (w.word.isEmpty()) continue
            // Searching from the end of the last match keeps repeated words in order: in "go go",
            // the second go matches at 3, not 0.
            val at = text.indexOf(w.word, from, true)
            if (at < 0) continue
            from = at + w.word.length
            spans.add(TextSpan(w.word, at, from, w.pronAccuracy.toInt()))
        }
        return spans
    }

    private fun saveWav(t: RecognitionToken) {
        val data = synchronized(pcm) { pcm.toByteArray() }
        // Creates the parent folders so that writing to a fresh path can succeed.
        t.audio.parentFile?.mkdirs()
        val rate = 16000
        // Writes a 44-byte PCM header: format 1, one channel, 16000 samples per second, byte rate
        // 32000 (16000 times 2 bytes), block align 2 and 16 bits per sample. The RIFF size is 36
        // plus the data length, so one second of audio (32000 bytes) gives 32036.
        val header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN).apply {
            put("RIFF".toByteArray()); putInt(36 + data.size); put("WAVE".toByteArray())
            put("fmt ".toByteArray()); putInt(16); putShort(1); putShort(1); putInt(rate); putInt(rate * 2)
            putShort(2); putShort(16)
            put("data".toByteArray()); putInt(data.size)
        }.array()
        FileOutputStream(t.audio).use {
            it.write(header)
            it.write(data)
        }
    }
}
