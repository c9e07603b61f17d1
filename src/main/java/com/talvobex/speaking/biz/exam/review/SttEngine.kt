/*
 * Records one spoken answer at a time through an AAI client and turns it into text plus a saved
 * audio file, reporting to registered listeners. start either hands off at once through
 * onDirectStart, or stamps a token with a fresh cookie, wires the file-saved and text callbacks,
 * runs a one-second countdown that calls stop at the limit, and starts recognition. Each callback
 * fills half of the token, and dispatchResult delivers a result only once both halves are present
 * and the token's cookie is still current. cancel bumps the cookie so callbacks from earlier runs
 * are ignored, while stop ends recording without doing so, letting its result arrive after onEnd.
 */
package com.talvobex.speaking.biz.exam.review

import android.content.Context
import android.util.Log
import androidx.annotation.UiThread
import app.examrecord.UserDirProvider
import com.talvobex.speaking.biz.chat.realtime.AAIClientHelper
import com.talvobex.speaking.biz.chat.realtime.listener.ChatAudioRecognizeResultListener
import com.talvobex.speaking.biz.chat.realtime.listener.ChatAudioRecognizeStateListener
import com.talvobex.speaking.utils.CountdownTimer
import com.talvobex.speaking.utils.MediaUtils

//用户语音识别，只支持同时识别一条语音
//一个语音识别会触发两个识别结果，一个是音频合并结果一个是文字识别结果
@UiThread
class SttEngine(
    context: Context,
    dataManager: UserDirProvider
) {

    /**
     * onCancel and onEnd have empty defaults; implementers must supply the rest.
     */
    interface SttEngineListener {
        fun onResult(engine: SttEngine, request: RecognizeRequest, result: RecognitionResult, type: ReviewType)

        fun onError(engine: SttEngine, request: RecognizeRequest, message: String, type: ReviewType)

        //录音时间进度，每次更新1s，传入剩余毫秒数
        fun onProgress(engine: SttEngine, request: RecognizeRequest, remainingMs: Long, timeLimit: Long, type: ReviewType)

        fun onCancel(engine: SttEngine, request: RecognizeRequest, type: ReviewType) {}

        // 录音结束（用户停止或时间到），识别结果随后到达
        fun onEnd(engine: SttEngine, request: RecognizeRequest, type: ReviewType) {}

        fun onStart(engine: SttEngine, request: RecognizeRequest, type: ReviewType)

        fun onDirectStart(engine: SttEngine, request: RecognizeRequest, type: ReviewType)
    }



    /**
     * durationMs is the recording limit fed to the countdown; extra is carried unchanged to every
     * callback.
     */
    data class RecognizeRequest(
        val durationMs : Long,
        val extra: Any? = null
    ) {
        override fun toString(): String = "Request(durationMs=$durationMs, extra=$extra)"
    }

    data class RecognitionResult(
        //读取的文字
        val text : String,
        //保存的录音地址
        val audio : String,
        //录音时长毫秒为单位
        val durationMs : Long,
        //录音文件类型
        val audioType : String
    ) {
        override fun toString(): String =
            "Result(text=$text, audio=$audio, durationMs=$durationMs, audioType=$audioType)"
    }

    /**
     * Per-run record filled piecemeal: audio, type and duration by the file-saved callback, text
     * by the recognizer; cookie is the generation it belongs to.
     */
    private data class RecognitionToken(
        val cookie: Int,
        var audio : String? = null,
        var audioType : String? = null,
        var durationMs : Long = 0,
        val type : ReviewType,
        var text : String? = null,
        val request: RecognizeRequest
    ) {
        override fun toString(): String =
            "Token(cookie=$cookie, audio=$audio, audioType=$audioType, durationMs=$durationMs, type=$type, text=$text, request=$request)"
    }

    private val listeners = mutableListOf<SttEngineListener>()

    /**
     * Generation counter raised by start and by cancelRecognition; any token whose cookie differs
     * is stale and its callbacks are dropped.
     */
    private var cookie = 0

    var reviewType = ReviewType.EN

    var isRecording = false
        private set

    //为true时不在此录音，直接通知onDirectStart，由数字模式决定
    var startImmediately = true

    /**
     * One client and one pair of listeners serve every run; start replaces their callbacks each
     * time.
     */
    private val clientHelper = AAIClientHelper(context)
    private val aaiClient = clientHelper.createClient()
    private val resultListener = ChatAudioRecognizeResultListener()
    private val stateListener = ChatAudioRecognizeStateListener(dataManager)

    private var countDownTimer: CountdownTimer? = null

    private var pendingRequest: RecognizeRequest? = null

    /**
     * Passes the current cookie, so the match check in cancelRecognition always passes here;
     * before the first recording start nothing happens.
     */
    fun cancel(reason : String, fromUser : Boolean = false) {
        pendingRequest?.let { request ->
            cancelRecognition(reason, request, cookie, fromUser)
        }
    }

    private fun cancelRecognition(
        reason: String,
        request: RecognizeRequest,
        cookie: Int,
        fromUser: Boolean
    ) {
        //开始取消之前比较，避免取消当前执行的任务
        Log.i("SttEngine", "cancel: $reason")
        // Only the file-saved path passes an older token's cookie, so a short clip from a run
        // already replaced leaves the new run alone.
        if (cookie != this.cookie) {
            Log.w("SttEngine", "cancel: cookie not match")
            return
        }

        //生成新的cookie，防止任务继续执行
        this.cookie += 1

        //如果当前未录音则无需取消
        if (fromUser && !isRecording) {
            // The cookie was bumped before this check, so a user cancel after stop still drops the
            // result yet to arrive, without firing onCancel.
            return
        }

        isRecording = false
        countDownTimer?.cancel()
        aaiClient.cancelAudioRecognize()
        listeners.forEach {
            it.onCancel(this, request, reviewType)
        }
    }

    /**
     * Called by both callbacks; whichever lands second finds text and audio set and delivers.
     */
    private fun dispatchResult(token: RecognitionToken) {
        val text = token.text
        val audio = token.audio

        //当前还有一个任务没有执行完
        if (text == null || audio == null) {
            return
        }

        //任务已被取消则不分发
        if (token.cookie != this@SttEngine.cookie) {
            return
        }

        listeners.forEach {
            val result = RecognitionResult(
                text,
                audio,
                token.durationMs,
                token.audioType!!
            )
            it.onResult(this, token.request, result, token.type)
        }
    }

    fun addListener(listener: SttEngineListener) {
        listeners.add(listener)
    }

    fun release() {
        cancel("SttEngine release")
        listeners.clear()
        aaiClient.release()
    }

    fun clearListeners() {
        listeners.clear()
    }

    fun start(request: RecognizeRequest): SttEngine.RecognizeRequest {
        // An active run is cancelled first, which bumps the cookie and fires onCancel for it.
        if (isRecording) {
            cancel("start new record");
        }

        //数字模式直接开始而不是等待录音结束
        if (startImmediately) {
            // This branch sets no pending request, recording flag or token, so no timer or result
            // follows.
            listeners.forEach {
                it.onDirectStart(this, request, reviewType)
            }
            return request
        }

        // Pre-increment makes the token current: cookie 3 becomes 4 and the token carries 4.
        val token = RecognitionToken(cookie = ++cookie, type = reviewType, request = request)

        pendingRequest = request
        isRecording = true

        stateListener.setOnFileSaved { _, path, type ->
            val time = MediaUtils.getDuration(path)

            //录音过短直接取消
            if (time < 600 ) {
                // A clip shorter than 600, such as 450, cancels the run with this token's cookie
                // and fromUser false, so onCancel fires even though recording has ended.
                cancelRecognition("录音时间太短了～", request, token.cookie, false)
                return@setOnFileSaved
            }

            //如果任务已经被取消就无需再处理结果了
            if (token.cookie != this@SttEngine.cookie) {
                return@setOnFileSaved
            }

            token.audio = path
            token.durationMs = time
            token.audioType = type

            dispatchResult(token)
        }

        resultListener.setCallbacks({ text ->
            isRecording = false

            //如果任务已经被取消，不显示结果
            if (token.cookie != this@SttEngine.cookie) {
                return@setCallbacks
            }

            // Empty text reports onError and leaves token.text null, so dispatchResult never
            // delivers this run.
            if (text.isEmpty()) {
                listeners.forEach {
                    it.onError(this, request, "未识别到文字", token.type)
                }
                return@setCallbacks
            }
            token.text = text
            dispatchResult(token)
        }, {
            isRecording = false
            listeners.forEach {
                it.onError(this, request, "识别失败", token.type)
            }
        })

        countDownTimer?.cancel()
        // Built with the request's limit and a 1000 ms interval; each tick reports the remaining
        // milliseconds.
        countDownTimer = object : CountdownTimer(request.durationMs, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (cookie != token.cookie) {
                    return
                }

                listeners.forEach {
                    it.onProgress(this@SttEngine, token.request, millisUntilFinished, request.durationMs, token.type)
                }
            }

            override fun onFinish() {
                if (cookie != token.cookie) {
                    return
                }

                listeners.forEach {
                    // At the limit listeners get a last progress of 0, then stop ends the
                    // recording and fires onEnd.
                    it.onProgress(this@SttEngine, token.request, 0, request.durationMs, token.type)
                }
                stop("录音时间到了～")
            }
        }

        countDownTimer?.start()

        // The language follows reviewType at start time; the !! throws if the helper has no
        // request for it.
        val audioRequest = (if (reviewType == ReviewType.EN) clientHelper.enAudioRecognizeRequest else clientHelper.zhAudioRecognizeRequest)!!
        clientHelper.startRecognize(aaiClient, audioRequest, resultListener, stateListener)

        listeners.forEach {
            it.onStart(this, request, token.type)
        }

        return request
    }

    fun stop(reason: String) {
        Log.i("SttEngine", "stop: $reason")

        val wasRecording = isRecording
        isRecording = false
        countDownTimer?.cancel()
        // Unlike cancel, stop keeps the cookie, so the pending text and audio are still delivered.
        aaiClient.stopAudioRecognize()
        val request = pendingRequest
        if (wasRecording && request != null) {
            // Iterates a copy, so a listener may add or remove listeners inside onEnd.
            listeners.toList().forEach { it.onEnd(this, request, reviewType) }
        }
    }
}
