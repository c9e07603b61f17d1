/*
 * Turns text into cached MP3 audio files with the Microsoft Speech SDK, using the language, voice
 * and style from ttsConfig. speakOnPage fetches a token, then synthesizes a file or reuses one on
 * the computation scheduler, measures its duration and reports the result on the main thread; the
 * subscription is bound to the page's DESTROY state. getAudioFile does the same work synchronously
 * on the caller's thread. Both go through getOrSynthesize, which names the cache file from the
 * namespace and uuid. release sets a flag that blocks new work and drops pending results.
 */
package com.talvobex.speaking.biz.exam.review

import android.content.Context
import android.util.Log
import com.microsoft.cognitiveservices.speech.AudioDataStream
import com.microsoft.cognitiveservices.speech.ResultReason
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechSynthesisOutputFormat
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer
import com.talvobex.speaking.biz.chat.api.ChatApi
import com.talvobex.speaking.biz.chat.api.ChatApiService
import com.talvobex.speaking.biz.partner.api.PartnersApi
import com.talvobex.speaking.utils.MediaUtils
import com.solvilix.lib.runtime.ui.Renderable
import lifecycle.ActivityHost
import rx.Subscriber
import rx.Subscription
import rx.schedulers.Schedulers
import schedulers.UiSchedulers
import app.examrecord.UserDirProvider
import java.io.File
import java.io.IOException

class TtsEngine(
    private val ttsConfig: PartnersApi.MsTtsConfig,
    private val dataManager: UserDirProvider
) {
    /**
     * Set only by release and never cleared; it is read before work starts, inside
     * getOrSynthesize, and before a result is delivered.
     */
    private var released = false

    /**
     * Wraps a subscription so speakOnPage can bind it to the page's DESTROY state.
     */
    class SubscriptionHolder(subscription: Subscription) : Renderable.SubscriptionAction(subscription)

    /**
     * Raised by getOrSynthesize after release; speakOnPage callers get it through onError, and
     * getAudioFile callers get it thrown directly.
     */
    class TtsEngineShutDownException(message: String) : RuntimeException(message)

    /**
     * onSuccess receives the original text, the file path, the duration from MediaUtils and the
     * literal "mp3". The default uuid is a fresh timestamp, so the cache is reused only when the
     * caller passes a stable uuid.
     */
    fun speak(
        runtime: ReviewRuntime,
        ns: String,
        text: String,
        uuid: String = System.currentTimeMillis().toString(),
        onSuccess: (String, String, Long, String) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        speakOnPage(runtime.getActivityPage(), ns, text, uuid, onSuccess, onFailure)
    }

    fun speakOnPage(
        activityPage: ActivityHost,
        ns: String,
        text: String,
        uuid: String = System.currentTimeMillis().toString(),
        onSuccess: (String, String, Long, String) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // A released engine starts nothing and calls neither callback.
        if (released) {
            return
        }
        val subscription = ChatApiService.getOrCreate(activityPage.context)
            .fetchTtsToken()
            .map { token: ChatApi.TtsToken ->
                val file = getOrSynthesize(token, ns, text, uuid)
                Pair(file.absolutePath, MediaUtils.getDuration(file.absolutePath))
            }
            .subscribeOn(Schedulers.computation())
            .observeOn(UiSchedulers.mainThread())
            .subscribe(object : Subscriber<Pair<String, Long>>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    Log.e("TtsEngine", "convert onError", e)
                    onError.invoke(e)
                }

                override fun onNext(v: Pair<String, Long>) {
                    // Release may happen while synthesis is running; the result is then dropped,
                    // but onError can still fire on error.
                    if (released) {
                        return
                    }
                    onSuccess.invoke(text, v.first, v.second, "mp3")
                }
            })
        // Binding to DESTROY ties the request to the page's lifetime instead of leaving it running
        // after the page is gone.
        activityPage.bindState(Renderable.State.DESTROY, SubscriptionHolder(subscription))
    }

    /**
     * Blocks the calling thread on both the token request and synthesis.
     */
    @Throws(IOException::class)
    fun getAudioFile(
        context: Context,
        ns: String,
        text: String,
        uuid: String = System.currentTimeMillis().toString()
    ): File {
        return getOrSynthesize(ChatApiService.getOrCreate(context).fetchTtsTokenSync(), ns, text, uuid)
    }

    /**
     * Does not cancel a synthesis already in progress; later getOrSynthesize calls throw and
     * onNext drops the result.
     */
    fun release() {
        released = true
    }

    private fun synthesizeToFile(token: ChatApi.TtsToken, outFile: File, ssml: String) {
        // Each native resource is closed in a finally block in reverse order of creation, so a
        // failure at any step still frees the earlier resources.
        val speechConfig = SpeechConfig.fromAuthorizationToken(token.token, token.region)
        try {
            speechConfig.setSpeechSynthesisOutputFormat(SpeechSynthesisOutputFormat.Audio48Khz96KBitRateMonoMp3)
            val speechSynthesizer = SpeechSynthesizer(speechConfig, null)
            try {
                speechSynthesizer.SynthesisStarted.addEventListener { _, e -> e.close() }
                speechSynthesizer.Synthesizing.addEventListener { _, e -> e.close() }
                speechSynthesizer.SynthesisCompleted.addEventListener { _, e -> e.close() }
                speechSynthesizer.SynthesisCanceled.addEventListener { _, e -> e.close() }
                speechSynthesizer.WordBoundary.addEventListener { _, _ -> }
                // get() blocks until the service answers.
                val speechSynthesisResult = speechSynthesizer.SpeakSsmlAsync(ssml).get()
                try {
                    // Any other reason, such as a cancellation, becomes an IOException before
                    // anything is written to outFile.
                    if (speechSynthesisResult.reason != ResultReason.SynthesizingAudioCompleted) {
                        throw IOException("Speech synthesis did not complete: " + speechSynthesisResult.reason)
                    }
                    val audioDataStream = AudioDataStream.fromResult(speechSynthesisResult)
                    try {
                        audioDataStream.saveToWavFile(outFile.absolutePath)
                    } finally {
                        audioDataStream.close()
                    }
                } finally {
                    speechSynthesisResult.close()
                }
            } finally {
                speechSynthesizer.close()
            }
        } finally {
            speechConfig.close()
        }
    }

    /**
     * cacheUuid holds the namespace and ttsCacheUuid holds the uuid. For example, ns "exam1" and
     * uuid "42" give v2_exam1_42.mp3. An existing file is returned without checking text, so
     * reusing the same pair with new text returns the old audio.
     */
    private fun getOrSynthesize(token: ChatApi.TtsToken, cacheUuid: String, text: String, ttsCacheUuid: String): File {
        if (released) {
            throw TtsEngineShutDownException("TtsEngine has been released")
        }
        val file = File(dataManager.getUserDir2())
        if (!file.exists()) {
            file.mkdirs()
        }
        val file2 = File(file, "v2_" + cacheUuid + "_" + ttsCacheUuid + ".mp3")
        if (file2.exists()) {
            return file2
        }
        synthesizeToFile(token, file2, buildSsml(text))
        return file2
    }

    /**
     * Wraps the text in a voice and express-as style taken from ttsConfig; trimIndent removes the
     * template's shared indentation.
     */
    private fun buildSsml(text: String): String {
        return """
            <speak version="1.0" xmlns="http://www.w3.org/2001/10/synthesis"
                   xmlns:mstts="https://www.w3.org/2001/mstts" xml:lang="${ttsConfig.language}">
                <voice name="${ttsConfig.voiceName}">
                    <mstts:express-as style="${ttsConfig.style}">
                        $text
                    </mstts:express-as>
                </voice>
            </speak>
            """.trimIndent()
    }
}
