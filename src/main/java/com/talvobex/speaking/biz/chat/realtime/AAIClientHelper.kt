/*
 * Builds the settings for streaming speech recognition with the Tencent AAI SDK and starts
 * recognition on a client supplied by the caller. Two lazily built requests, for the 16k_en and
 * 16k_zh engine models, differ only in model type and share the same filter, number-conversion,
 * VAD and word-info flags. createClient sets SDK-wide timeouts before building a client.
 * startRecognize pairs either request with one shared silence and compression configuration.
 */
package com.talvobex.speaking.biz.chat.realtime

import android.content.Context
import com.tencent.aai.AAIClient
import com.tencent.aai.audio.data.AudioRecordDataSource
import com.tencent.aai.auth.LocalCredentialProvider
import com.tencent.aai.config.ClientConfiguration
import com.tencent.aai.listener.AudioRecognizeResultListener
import com.tencent.aai.listener.AudioRecognizeStateListener
import com.tencent.aai.model.AudioRecognizeConfiguration
import com.tencent.aai.model.AudioRecognizeRequest

class AAIClientHelper(private val context: Context) {
    /**
     * Being lazy, each request and its AudioRecordDataSource are built once on first access. Every
     * later recognition through this helper then reuses them.
     */
    val enAudioRecognizeRequest by lazy {
        AudioRecognizeRequest.Builder()
            .pcmAudioDataSource(AudioRecordDataSource(true))
            .setEngineModelType("16k_en")
            .setFilterDirty(0)
            .setFilterModal(0)
            .setFilterPunc(0)
            .setConvert_num_mode(1)
            .setNeedvad(0)
            .setWordInfo(1)
            .build()
    }
    val zhAudioRecognizeRequest by lazy {
        AudioRecognizeRequest.Builder()
            .pcmAudioDataSource(AudioRecordDataSource(true))
            .setEngineModelType("16k_zh")
            .setFilterDirty(0)
            .setFilterModal(0)
            .setFilterPunc(0)
            .setConvert_num_mode(1)
            .setNeedvad(0)
            .setWordInfo(1)
            .build()
    }
    /**
     * With auto-stop disabled, a 5000 ms silence timeout does not end the session by itself.
     */
    private val audioRecognizeConfiguration by lazy {
        AudioRecognizeConfiguration.Builder()
            .setSilentDetectTimeOut(true)
            .setSilentDetectTimeOutAutoStop(false)
            .audioFlowSilenceTimeOut(5000)
            .minVolumeCallbackTime(80)
            .isCompress(true)
            .build();
    }

    fun createClient(): AAIClient {
        // These are static ClientConfiguration settings, so they apply beyond this one client.
        // They are set before construction so they are in place when the client is built.
        ClientConfiguration.setAudioRecognizeConnectTimeout(3000)
        ClientConfiguration.setAudioRecognizeWriteTimeout(5000)
        // App id, project id, secret id and secret key of the speech service account
        return AAIClient(
            context, 0, 0, "YOUR_SECRET_ID",
            LocalCredentialProvider("YOUR_SECRET_KEY")
        )
    }

    fun startRecognize(
        aaiClient: AAIClient,
        request: AudioRecognizeRequest,
        audioRecognizeResultListener: AudioRecognizeResultListener,
        audioRecognizeStateListener: AudioRecognizeStateListener,
    ) {
        // The configuration is always the shared lazy one, so both language requests use the same
        // silence and compression settings.
        aaiClient.startAudioRecognize(
            request,
            audioRecognizeResultListener,
            audioRecognizeStateListener,
            audioRecognizeConfiguration
        )
    }
}
