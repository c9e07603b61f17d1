/*
 * Adapts the speech SDK's result callbacks to two Kotlin lambdas: setCallbacks stores them,
 * onSuccess calls onText, and onFailure calls onFail.
 */
package com.talvobex.speaking.biz.chat.realtime.listener

import com.tencent.aai.exception.ClientException
import com.tencent.aai.exception.ServerException
import com.tencent.aai.listener.AudioRecognizeResultListener
import com.tencent.aai.model.AudioRecognizeRequest
import com.tencent.aai.model.AudioRecognizeResult

/**
 * Hands a recognition's final text, or its failure, to the callbacks set for the current
 * recording; slice and segment results are not used.
 */
class ChatAudioRecognizeResultListener : AudioRecognizeResultListener {
    /**
     * Null until setCallbacks; results that arrive earlier are dropped.
     */
    private var onText: ((String) -> Unit)? = null
    private var onFail: (() -> Unit)? = null

    /**
     * A later call replaces both, redirecting a recognition already under way.
     */
    fun setCallbacks(onText: (String) -> Unit, onFail: () -> Unit) {
        this.onText = onText
        this.onFail = onFail
    }

    override fun onSliceSuccess(request: AudioRecognizeRequest?, result: AudioRecognizeResult?, seq: Int) {
    }

    override fun onSegmentSuccess(request: AudioRecognizeRequest?, result: AudioRecognizeResult?, seq: Int) {
    }

    override fun onSuccess(request: AudioRecognizeRequest?, result: String?) {
        // A null result becomes an empty string, so onText never sees null.
        onText?.invoke(result ?: "")
    }

    override fun onFailure(
        request: AudioRecognizeRequest?,
        clientException: ClientException?,
        serverException: ServerException?,
        response: String?
    ) {
        // The exceptions and response text are not passed on.
        onFail?.invoke()
    }
}
