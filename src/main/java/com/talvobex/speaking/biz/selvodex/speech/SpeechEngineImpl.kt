/*
 * Drives one pronunciation evaluation at a time through a shared Soe evaluator and turns its JSON
 * results into SpeechResult objects for the request's listener. recognize gives each request a
 * sequence number, which its RecognitionToken carries as its cookie. Every timer and evaluator
 * callback compares that cookie with requestSeq and does nothing once they differ. Cancelling, a
 * delivered evaluation and an error all bump requestSeq, so that request's later callbacks are
 * dropped. A CountdownTimer reports progress and stops the evaluator when the request's duration
 * runs out. The ResultParser companion matches each evaluated word back to its offset in the
 * reference text to mark low-scoring spans.
 */
package com.talvobex.speaking.biz.selvodex.speech

import android.content.Context
import android.text.TextUtils
import audio.AudioRequest
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine.ErrorPhrase
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine.Mode
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine.Phone
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine.PhoneWord
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine.PhraseResult
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine.RecognitionRequest
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine.RecognitionToken
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine.SpeechResult
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine.TextSpan
import com.talvobex.speaking.biz.selvodex.speech.Soe.EvaluationError
import com.talvobex.speaking.biz.selvodex.speech.Soe.EvaluationListener
import com.talvobex.speaking.biz.selvodex.speech.Soe.EvaluationRet
import com.talvobex.speaking.biz.selvodex.speech.Soe.TAIOralEvaluationPhoneInfo
import com.talvobex.speaking.biz.selvodex.speech.Soe.TAIOralEvaluationSentenceInfo
import com.talvobex.speaking.biz.selvodex.speech.Soe.TAIOralEvaluationWord
import com.talvobex.speaking.utils.CountdownTimer
import logging.Logger
import app.examrecord.UserDirProvider as DataManager
import java.io.File

class SpeechEngineImpl(
    context: Context,

    private val dataManager: DataManager =
        UserDirProvider(context, "tencent_se_rec"),
) : ISpeechEngine {
    /**
     * A single evaluator is shared by every request; recognize, setLanguage, setReferenceText and
     * release all act on it.
     */
    private val evaluator: Soe = Soe()
    /**
     * Holds the current request number; a callback whose token cookie differs from it belongs to a
     * cancelled or finished request and is ignored.
     */
    private var requestSeq = 0
    private var timer: CountdownTimer? = null
    /**
     * Starts true, so until setMuted(false) is called, recognize only reports onReady and records
     * nothing.
     */
    private var muted: Boolean = true

    companion object ResultParser {
        /**
         * Decodes the raw JSON with Gson and picks the builder by the first word alone: phone
         * infos present gives a phone result, absent gives a word result. Returns null when there
         * is no result, no words or an empty word list, and also when decoding or building throws.
         */
        fun parseResult(
            text: String,
            evalResult: String,
            lowScoreThreshold: Int,
            audio: AudioRequest,
        ): SpeechResult? {
            try {
                val ret: EvaluationRet = GsonFactory.createGson().fromJson(evalResult, EvaluationRet::class.java)
                if (ret.result != null &&
                    ret.result.words != null &&
                    ret.result.words.isNotEmpty()
                ) {
                    if (ret.result.words.get(0).phoneInfos != null) {
                        return buildPhoneResult(text, evalResult, lowScoreThreshold, audio, ret.result)
                    } else {
                        return buildWordResult(text, evalResult, lowScoreThreshold, audio, ret.result)
                    }
                }
            } catch (e: Throwable) {
                // 解析失败时返回 null
            }
            return null
        }

        /**
         * Builds a result whose errors are words that did not match or scored under the threshold;
         * the phone word list is left null.
         */
        private fun buildWordResult(
            target: String,
            evalResult: String,
            lowScoreThreshold: Int,
            audio: AudioRequest,
            result: TAIOralEvaluationSentenceInfo,
        ): SpeechResult {
            val phrases = mutableListOf<ErrorPhrase>()

            // 得分为0时，按目标文本逐词生成评测单词
            val score: Int = result.suggestedScore.toInt()
            val words: MutableList<TAIOralEvaluationWord> = ArrayList<TAIOralEvaluationWord>()
            // Tag 3 is not 0, so each of these target words ends up as an error phrase.
            if (score == 0) {
                for (word in target.split(" ")) {
                    words.add(TAIOralEvaluationWord(word = word, matchTag = 3))
                }
            } else {
                val resultWords = result.words
                // Words tagged 4 or 1 are dropped before they are matched against the target.
                val validWords = mutableListOf<TAIOralEvaluationWord>()
                for (word in resultWords) {
                    if (word.matchTag != 4 &&
                        word.matchTag != 1
                    ) {
                        validWords.add(word)
                    }
                }
                for (word in validWords) {
                    words.add(word)
                }
            }
            // Search cursor in the target: each word is looked up case-insensitively from here, so
            // repeated words land on successive occurrences. For target "the cat the" and words
            // the, cat, the, the offsets are 0, 4 and 8.
            var start = 0
            for (w in words) {
                if (start >= target.length) {
                    break
                }
                val next = target.indexOf(w.word, start, true)
                if (next < 0) {
                    // 在目标文本中找不到该词时跳过
                    continue
                }

                // Moving past the matched word keeps later words from matching the same place.
                start = next + w.word.length
                // 未匹配或得分低于阈值的词记为错误
                if (w.matchTag != 0 || w.pronAccuracy < lowScoreThreshold) {
                    phrases.add(ErrorPhrase(w.pronAccuracy.toInt(), next, w.word))
                }
            }

            val pCompletion: Double = result.pronCompletion
            val pAccuracy: Double = result.pronAccuracy
            val pFluency: Double = result.pronFluency
            // The format is always "wav", and the phone word list is null in this mode.
            return SpeechResult(
                target, audio, "wav", score, phrases, evalResult,
                null, pAccuracy, pFluency, pCompletion,
            )
        }

        /**
         * Works like buildWordResult but keeps per-word phone scores and has no zero-score case.
         * It marks errors by score alone, so a word with a non-zero match tag still passes if it
         * scored at or above the threshold.
         */
        private fun buildPhoneResult(
            target: String,
            evalResult: String,
            lowScoreThreshold: Int,
            audio: AudioRequest,
            result: TAIOralEvaluationSentenceInfo,
        ): SpeechResult {
            val words = mutableListOf<PhoneWord>()
            val resultWords = result.words
            val validWords = mutableListOf<TAIOralEvaluationWord>()
            for (word in resultWords) {
                if (word.matchTag != 4 &&
                    word.matchTag != 1
                ) {
                    validWords.add(word)
                }
            }
            for (word in validWords) {
                val ps = mutableListOf<Phone>()
                val phoneInfos: List<TAIOralEvaluationPhoneInfo>? = word.phoneInfos
                if (phoneInfos != null) {
                    for (pi in phoneInfos) {
                        ps.add(Phone(pi.pronAccuracy.toInt(), pi.phone))
                    }
                }
                // The word score is truncated by toInt, so an accuracy of 59.9 against a threshold
                // of 60 counts as 59 and becomes an error.
                words.add(PhoneWord(word.pronAccuracy.toInt(), word.word, ps))
            }

            val phrases = mutableListOf<ErrorPhrase>()
            var start = 0
            for (w in words) {
                if (start >= target.length) {
                    break
                }
                val next = target.indexOf(w.word, start, true)
                if (next < 0) {
                    // 在目标文本中找不到该词时记录日志并跳过
                    Logger.error(
                        "TencentEngine",
                        "missing words: " + w.word + "" + start + ", [" + target.subSequence(0, start) + "]",
                    )
                    continue
                }

                start = next + w.word.length
                if (w.score < lowScoreThreshold) {
                    phrases.add(ErrorPhrase(w.score, next, w.word))
                }
            }

            // The overall score and the three sentence-level measures are copied unchanged from
            // the evaluation.
            val score: Int = result.suggestedScore.toInt()
            val pCompletion: Double = result.pronCompletion
            val pAccuracy: Double = result.pronAccuracy
            val pFluency: Double = result.pronFluency
            return SpeechResult(
                target, audio, "wav", score, phrases, evalResult,
                words, pAccuracy, pFluency, pCompletion,
            )
        }
    }

    override fun setMuted(muted: Boolean) {
        this.muted = muted
    }

    /**
     * Chooses the builder by request mode, not by whether phone data exists as parseResult does:
     * NORMAL gets a word result, and any other mode gets a phone result.
     */
    private fun handleGrade(
        token: RecognitionToken,
        evalResult: String, // onEvaluated中的第二个参数，腾讯云返回的原始评分结果
        result: TAIOralEvaluationSentenceInfo,
    ) {
        if (token.request.debug) {
            Logger.info("TencentEngine", "handleGrade: $result")
        }
        if (token.request.mode == Mode.NORMAL) {
            sendNormalResult(token, evalResult, result)
        } else {
            sendOtherResult(token, evalResult, result)
        }
    }

    private fun sendNormalResult(
        token: RecognitionToken,
        evalResult: String, // onEvaluated中的第二个参数
        result: TAIOralEvaluationSentenceInfo,
    ) {
        val text: String = token.request.text
        val lowScoreThreshold: Int = token.request.lowScoreThreshold
        // The audio handed back points at the token's recording file.
        val audio: AudioRequest = AudioRequest.AudioRequestBuilder()
            .setFile(token.audio)
            .build()
        val resultData: SpeechResult = buildWordResult(text, evalResult, lowScoreThreshold, audio, result)
        token.request.listener.onRecognitionResult(
            this,
            token.request,
            resultData,
        )
    }

    private fun sendOtherResult(
        token: RecognitionToken,
        evalResult: String, // onEvaluated中的第二个参数
        result: TAIOralEvaluationSentenceInfo,
    ) {
        val text: String = token.request.text
        val lowScoreThreshold: Int = token.request.lowScoreThreshold
        val audio: AudioRequest = AudioRequest.AudioRequestBuilder()
            .setFile(token.audio)
            .build()
        val resultData: SpeechResult = buildPhoneResult(text, evalResult, lowScoreThreshold, audio, result)
        token.request.listener.onRecognitionResult(
            this,
            token.request,
            resultData,
        )
    }

    private fun sendPhrases(
        token: RecognitionToken,
        pronAccuracy: Double,
        phrases: List<TextSpan>,
    ) {
        // Partial phrase results are sent only in NORMAL mode.
        if (token.request.mode != Mode.NORMAL) {
            return
        }

        val pr = PhraseResult(token.request.text, phrases)
        if (token.request.debug) {
            val msg: String = "$pronAccuracy, phrases: $pr"
            Logger.info("TencentEngine", msg)
            token.request.listener.onDebugLog(msg)
        }

        token.request.listener.onPartialResult(
            this,
            token.request,
            pr,
        )
    }

    /**
     * Stops the evaluator and the timer without bumping requestSeq, so this request's remaining
     * callbacks, including its evaluation, still reach the listener.
     */
    override fun setLanguage(reason: String) {
        Logger.info("TencentEngine", "stop: $reason")
        timer?.cancel()
        evaluator.stop()
    }

    override fun setReferenceText(reason: String) {
        Logger.info("TencentEngine", "cancel: $reason")
        // Bumped first, so every callback still pending for the dropped request fails its cookie
        // check.
        requestSeq++
        timer?.cancel()
        // The current token's listener gets onEnd before the evaluator is released.
        val token = evaluator.currentToken()
        if (token != null) {
            token.request?.listener?.onEnd(this, token.request)
        }
        // Ends the recording too; the dropped request's results are already ignored by its cookie.
        evaluator.release()
    }

    /**
     * Starts a new evaluation, ending any recording still in progress; the request's audio field
     * is overwritten with the absolute path of the file used.
     */
    override fun recognize(request: RecognitionRequest) {
        if (request.debug) {
            Logger.info("TencentEngine", "start: $request")
        }

        if (isRecording()) {
            // Cancelling bumps requestSeq, so the previous request's late callbacks cannot reach
            // its listener.
            setReferenceText("start new record")
        }

        val t: RecognitionToken
        // When muted, only onReady is called and nothing else is set up.
        if (muted) {
            request.listener.onReady(this)
            return
        } else {
            request.listener.onStart2(this, request)

            // Pre-increment, so the new request owns the fresh number that the token stores as its
            // cookie.
            val seq: Int = ++requestSeq
            // Without a given path, the file goes into the user directory and is named by time and
            // number, e.g. "<millis>-3.wav" for request 3.
            val f: File =
                if (TextUtils.isEmpty(request.audio)) File(
                    dataManager.getUserDir2(),
                    System.currentTimeMillis().toString() + "-" + seq + ".wav",
                ) else File(request.audio)
            request.audio = f.getAbsolutePath()

            t = RecognitionToken(request, seq, f)
        }
        timer?.cancel()
        // Ticks every 100 ms for the request's duration; the old timer is cancelled first so only
        // one counts down.
        timer = object : CountdownTimer(request.durationMs, 100) {
            override fun onTick(millis: Long) {
                if (requestSeq != t.cookie) {
                    return
                }

                t.request.listener.onProgress(
                    t.request,
                    millis,
                )
            }

            override fun onFinish() {
                if (requestSeq != t.cookie) {
                    return
                }

                // Running out of time stops rather than cancels, so the evaluation that follows is
                // still delivered.
                setLanguage("录音时间到了～")
            }
        }.also { it.start() }

        val listener = object : EvaluationListener {
            override fun onSilence(token: RecognitionToken) {
                if (requestSeq != token.cookie) {
                    return
                }

                // Silence cancels the request with an empty reason, so its cookie check fails from
                // then on.
                setReferenceText("")
            }

            override fun onForceStop(token: RecognitionToken) {
                if (requestSeq != token.cookie) {
                    return
                }

                setReferenceText("onForceStop")
            }

            override fun onCompleted(token: RecognitionToken) {
                if (requestSeq != token.cookie) {
                    return
                }

                // Completion stops rather than cancels, which keeps the cookie valid for
                // onEvaluated.
                setLanguage("onCompleted")
            }

            override fun onEvaluated(
                token: RecognitionToken,
                evalResult: String,
                result: EvaluationRet,
            ) {
                // Logged before the cookie check, so stale evaluations are logged too.
                Logger.info("TencentEngine", "onEnd")
                if (requestSeq != token.cookie) {
                    return
                }
                // Bumping here makes this the request's last delivered callback; anything after it
                // is ignored.
                ++requestSeq

                // A missing sentence result makes !! throw a NullPointerException here.
                handleGrade(token, evalResult, result.result!!)
            }

            override fun onPhrases(
                token: RecognitionToken,
                pronAccuracy: Double,
                phrases: List<TextSpan>,
            ) {
                if (requestSeq != token.cookie) {
                    return
                }

                sendPhrases(token, pronAccuracy, phrases)
            }

            override fun onError(token: RecognitionToken, error: EvaluationError) {
                Logger.error("TencentEngine", "onError: " + error.message)
                if (requestSeq != token.cookie) {
                    return
                }
                // An error also retires the cookie, so nothing later from this request reaches the
                // listener.
                ++requestSeq

                token.request.listener.onError3(
                    this@SpeechEngineImpl,
                    token.request,
                    error.message,
                )
            }

            override fun onStop(token: RecognitionToken, request: RecognitionRequest) {
                if (requestSeq != token.cookie) {
                    return
                }

                token.request.listener.onStop(
                    this@SpeechEngineImpl,
                    token.request,
                )
            }
        }
        evaluator.start(t, listener)
    }

    override fun isRecording(): Boolean {
        return evaluator.isRecording()
    }

    /**
     * Releases the evaluator only; the timer and requestSeq are left as they are.
     */
    override fun release() {
        evaluator.release()
    }
}

/** The name the chat screen and the extensive course give this engine. */
typealias TencentSpeechEngine = SpeechEngineImpl
