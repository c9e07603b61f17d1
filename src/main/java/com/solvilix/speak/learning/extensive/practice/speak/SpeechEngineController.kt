/*
 * Wraps one TencentSpeechEngine, created unmuted with its files placed under the per-user
 * directory from SpeechDirProvider. startEvaluation packs the text, ids, mode, extra data and
 * listener into a RecognitionRequest and hands it to the engine, so results come back through that
 * listener rather than a return value. releaseEngine passes release on to the engine.
 */
package com.solvilix.speak.learning.extensive.practice.speak

import android.app.Activity
import logging.Logger
import com.talvobex.speaking.biz.selvodex.speech.ISpeechEngine
import com.talvobex.speaking.biz.selvodex.speech.TencentSpeechEngine

class SpeechEngineController(private val activity: Activity) {
    private val engine: TencentSpeechEngine

    init {
        val context = activity.applicationContext
        // The directory provider gets the application context, while the engine itself is given
        // the activity.
        engine = TencentSpeechEngine(activity, SpeechDirProvider(context))
        engine.setMuted(false)
    }

    fun stop(reason: String) {
        engine.setReferenceText(reason)
    }

    /** A line of the practice's steps in the speech log. */
    fun log(msg: String) {
        Logger.log("SpeechEngine", msg)
    }

    fun isRecording(): Boolean {
        return engine.isRecording()
    }

    fun releaseEngine() {
        engine.release()
    }

    fun startEvaluation(
        text: String,
        extra: Any? = null,
        referenceId: Long,
        originalId: Int,
        listener: ISpeechEngine.Listener,
        studyMode: ISpeechEngine.Mode = ISpeechEngine.Mode.NORMAL
    ) {
        // Every request goes out as a first attempt with isRetry false; extra defaults to null and
        // the mode to NORMAL.
        val speechRequest = ISpeechEngine.RecognitionRequest(
            text,
            referenceId,
            originalId,
            studyMode,
            listener = listener,
            extra = extra,
            isRetry = false
        )
        engine.recognize(speechRequest)
    }

    fun cancel(reason: String) {
        engine.setLanguage(reason)
    }
}
