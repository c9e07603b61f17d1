/*
 * Defines the contract of a speech engine together with the value types it exchanges. setLanguage,
 * setReferenceText and setMuted configure the engine, and recognize takes a RecognitionRequest.
 * That request carries its own Listener, so each recognition reports to the listener it was built
 * with. Partial results arrive as a PhraseResult holding scored TextSpans. The final SpeechResult
 * holds ErrorPhrase offsets that point into its text. Most value types write equals and hashCode
 * by hand over their fields.
 */
package com.talvobex.speaking.biz.selvodex.speech

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import androidx.annotation.Keep
import androidx.annotation.RestrictTo
import java.io.File
import audio.AudioRequest

interface ISpeechEngine {
    fun setMuted(muted: Boolean)

    fun setLanguage(language: String)

    fun setReferenceText(text: String)

    fun recognize(request: RecognitionRequest)

    fun isRecording(): Boolean

    fun release()

    /**
     * Implementers must provide the three callbacks with no body; the rest may be left as they are.
     */
    interface Listener  {
        /**
         * 引擎初始化完成之后回调
         */
        fun onReady(engine: ISpeechEngine) {}

        fun onStart2(engine: ISpeechEngine, request: RecognitionRequest)

        // Unlike the other callbacks, onProgress gets no engine, only the request and a
        // millisecond count.
        fun onProgress(request: RecognitionRequest, ms: Long) {}

        fun onPartialResult(engine: ISpeechEngine, request: RecognitionRequest, result: PhraseResult) {}

        fun onStop(engine: ISpeechEngine, request: RecognitionRequest) {}

        fun onEnd(engine: ISpeechEngine, request: RecognitionRequest) {}

        // Errors arrive as a plain message string, with no code or exception attached.
        fun onError3(engine: ISpeechEngine, request: RecognitionRequest, message: String)

        /**
         * 调试引擎用，其他的业务不需要处理这个回调
         */
        fun onDebugLog(msg: String) {

        }

        fun onRecognitionResult(
            engine: ISpeechEngine,
            request: RecognitionRequest,
            result: SpeechResult
        )
    }

    /**
     * Final result of one recognition. Each ErrorPhrase offset is an index into text, which
     * highlight depends on. score and the optional accuracy, completeness and pronunciation values
     * are only stored here.
     */
    class SpeechResult(
        val text: String,
        val audio: AudioRequest,
        val audioType: String = "wav",
        val score: Int,
        val errors: List<ErrorPhrase>,
        val source: String?,
        val phoneWords: List<PhoneWord>? = null,
        val accuracy:Double?=null,
        val completeness:Double?=null,
        val pronunciation:Double?=null,
    ) {
        /**
         * Cache for highlight: it is built on the first call and returned as is afterwards, so the
         * colour of the first call wins; highlight(red) followed by highlight(blue) still returns
         * red spans.
         */
        private var highlighted: CharSequence? = null
        /**
         * color is an ARGB int handed to ForegroundColorSpan. The result is never null despite the
         * nullable return type, since the cache is filled before it is returned.
         */
        fun highlight(color: Int = -40874): CharSequence? {
            if (highlighted == null) {
                highlighted = SpannableString(text).apply {
                    errors.forEach {
                        // Each error covers [offset, offset + content.length), so offset 4 with
                        // content "cat" colours characters 4 to 6. A range outside text makes
                        // setSpan throw. SPAN_EXCLUSIVE_EXCLUSIVE leaves text later inserted at
                        // either edge uncoloured.
                        setSpan(
                            ForegroundColorSpan(color),
                            it.offset,
                            it.offset + it.content.length,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }
            return highlighted
        }

        /**
         * Lists only the errors, each followed by a comma: two errors give "E1,E2," and none give
         * an empty string.
         */
        override fun toString(): String {
            return buildString {
                errors.forEach {
                    append(it)
                    append(",")
                }
            }
        }

        /**
         * Compares every constructor value but not the highlighted cache, so two results that
         * differ only in whether highlight was called are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SpeechResult) return false

            if (text != other.text) return false
            if (audio != other.audio) return false
            if (audioType != other.audioType) return false
            if (score != other.score) return false
            if (errors != other.errors) return false
            if (source != other.source) return false
            if (phoneWords != other.phoneWords) return false
            if (accuracy != other.accuracy) return false
            if (completeness != other.completeness) return false
            if (pronunciation != other.pronunciation) return false

            return true
        }

        /**
         * Uses the same fields as equals with the usual 31 multiplier; each null optional adds 0.
         */
        override fun hashCode(): Int {
            var result = text.hashCode()
            result = 31 * result + audio.hashCode()
            result = 31 * result + audioType.hashCode()
            result = 31 * result + score
            result = 31 * result + errors.hashCode()
            result = 31 * result + (source?.hashCode() ?: 0)
            result = 31 * result + (phoneWords?.hashCode() ?: 0)
            result = 31 * result + (accuracy?.hashCode() ?: 0)
            result = 31 * result + (completeness?.hashCode() ?: 0)
            result = 31 * result + (pronunciation?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * text is private yet still decides equality, so two results with the same phrases but
     * different text are not equal.
     */
    class PhraseResult(
        private val text: String,
        val phrases: List<TextSpan>
    ) {
        override fun toString(): String {
            return buildString {
                phrases.forEach {
                    append(it)
                    append(",")
                }
            }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is PhraseResult) return false

            if (text != other.text) return false
            if (phrases != other.phrases) return false

            return true
        }

        override fun hashCode(): Int {
            var result = text.hashCode()
            result = 31 * result + phrases.hashCode()
            return result
        }
    }

    /**
     * Describes one recognition. By default it lasts 45 000 ms, uses a low-score threshold of 60
     * and NORMAL mode, and sets both silence timeouts to -1; audio is its only var.
     */
    class RecognitionRequest @JvmOverloads constructor(
        val text: String,
        val durationMs: Long = 45_000L,
        /**
         * 分数低于此值，判定为错误的音标或者单词
         */
        val lowScoreThreshold: Int = 60,
        val mode: Mode = Mode.NORMAL,
        var audio: String = "",
        val listener:Listener,
        val extra: Any? = null,
        val vadTimeoutMs: Long = -1L,  //this is max silence time when user remain silent.
        val pcdTimeoutMs: Long = -1L, // this is max silence time left after user stop speak
        val autoStopAfterCompletionMs: Long = 500,
        val debug: Boolean = false,
        /** A second attempt at the same text after a failed one. */
        val isRetry: Boolean = false
    ) {
        /**
         * Leaves out listener and isRetry.
         */
        override fun toString(): String {
            return "Request(text='$text', durationMs=$durationMs, lowScoreThreshold=$lowScoreThreshold, mode=$mode, audio='$audio', extra=$extra, vadTimeoutMs=$vadTimeoutMs, pcdTimeoutMs=$pcdTimeoutMs, autoStopAfterCompletionMs=$autoStopAfterCompletionMs, debug=$debug)"
        }

        /**
         * Compares listener but not isRetry, so a retry built with the same values equals the
         * first attempt. Because audio is a var and enters hashCode, reassigning it changes the
         * hash of a request already stored in a hash-based collection.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RecognitionRequest) return false

            if (text != other.text) return false
            if (durationMs != other.durationMs) return false
            if (lowScoreThreshold != other.lowScoreThreshold) return false
            if (mode != other.mode) return false
            if (audio != other.audio) return false
            if (listener != other.listener) return false
            if (extra != other.extra) return false
            if (vadTimeoutMs != other.vadTimeoutMs) return false
            if (pcdTimeoutMs != other.pcdTimeoutMs) return false
            if (autoStopAfterCompletionMs != other.autoStopAfterCompletionMs) return false
            if (debug != other.debug) return false

            return true
        }

        override fun hashCode(): Int {
            var result = text.hashCode()
            result = 31 * result + durationMs.hashCode()
            result = 31 * result + lowScoreThreshold
            result = 31 * result + mode.hashCode()
            result = 31 * result + audio.hashCode()
            result = 31 * result + listener.hashCode()
            result = 31 * result + (extra?.hashCode() ?: 0)
            result = 31 * result + vadTimeoutMs.hashCode()
            result = 31 * result + pcdTimeoutMs.hashCode()
            result = 31 * result + autoStopAfterCompletionMs.hashCode()
            // debug counts as 1 or 0, matching the Boolean comparison in equals.
            result = 31 * result + (if (debug) 1 else 0)
            return result
        }
    }

    /**
     * [audio] 录音的路径
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    class RecognitionToken(
        val request: RecognitionRequest,
        val cookie: Int,
        val audio: File,
        private val audioType: String = "wav"
    ) {
        override fun toString(): String {
            return "Token(request=$request, cookie=$cookie, audio=$audio, audioType=$audioType)"
        }

        /**
         * audio compares as a File, by its path, and the private audioType still takes part in
         * equality and hashing.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RecognitionToken) return false

            if (request != other.request) return false
            if (cookie != other.cookie) return false
            if (audio != other.audio) return false
            if (audioType != other.audioType) return false

            return true
        }

        override fun hashCode(): Int {
            var result = request.hashCode()
            result = 31 * result + cookie
            result = 31 * result + audio.hashCode()
            result = 31 * result + audioType.hashCode()
            return result
        }
    }

    /**
     * start is inclusive and end exclusive, as toString prints them: (cat,80,[4,7)) spans three
     * characters.
     */
    class TextSpan(val content: String, val start: Int, val end: Int, val score: Int) {
        /**
         * The word's grade as the live result colours it: 0 read well (score at or above the
         * evaluation's low line, EvaluationConfig), 3 misread.
         */
        val score3: Int
            get() = if (score >= evaluation.EvaluationConfig.current()) 0 else 3

        override fun toString(): String {
            return "($content,$score,[$start,$end))"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TextSpan) return false

            if (content != other.content) return false
            if (start != other.start) return false
            if (end != other.end) return false
            if (score != other.score) return false

            return true
        }

        override fun hashCode(): Int {
            var result = content.hashCode()
            result = 31 * result + start
            result = 31 * result + end
            result = 31 * result + score
            return result
        }

        /**
         * Empty companion object, so extension functions can be declared on TextSpan.Companion.
         */
        companion object
    }

    @Keep
    data class Phone(val score: Int, val phone: String)

    /**
     * Holds a word's score together with the scores of its phones. Equality also compares the
     * whole phones list in order.
     */
    @Keep
    data class PhoneWord(val score: Int, val word: String, val phones: List<Phone>)

    /**
     * A data class that still writes equals, hashCode and toString by hand over the same three
     * values.
     */
    @Keep
    data class ErrorPhrase(
        val score:Int,
        val offset: Int = 0,
        val content: String = ""
    ) {
        /**
         * Wraps score in quotes even though it is an Int, for example ErrorPhrase(offset=4,
         * content='cat', score='55').
         */
        override fun toString(): String {
            return "ErrorPhrase(offset=$offset, content='$content', score='$score')"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ErrorPhrase) return false

            if (score != other.score) return false
            if (offset != other.offset) return false
            if (content != other.content) return false

            return true
        }

        override fun hashCode(): Int {
            var result = score
            result = 31 * result + offset
            result = 31 * result + content.hashCode()
            return result
        }
    }

    /**
     * mode is a code separate from the ordinal: NORMAL has ordinal 0 but mode 2, and PHONE has
     * ordinal 1 and mode 1.
     */
    enum class Mode(val mode: Int) {
        NORMAL(2), PHONE(1)
    }
}
