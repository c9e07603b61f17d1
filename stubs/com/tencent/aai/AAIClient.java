// Stand-in for the Tencent Cloud real-time speech recognition SDK, com.tencent.aai (not served by any registry). There is no recognition server to stream to: a recognition
// starts its data source, tells the state listener recording started, then fails with a client error and stops.
package com.tencent.aai;

import android.content.Context;

import com.tencent.aai.auth.AbsCredentialProvider;
import com.tencent.aai.exception.ClientException;
import com.tencent.aai.listener.AudioRecognizeResultListener;
import com.tencent.aai.listener.AudioRecognizeStateListener;
import com.tencent.aai.model.AudioRecognizeConfiguration;
import com.tencent.aai.model.AudioRecognizeRequest;

public class AAIClient {
    public static final int CODE_SERVICE_UNREACHABLE = -200;
    private AudioRecognizeRequest current;
    private AudioRecognizeStateListener stateListener;

    public AAIClient(Context context, int appId, int projectId, String secretId, AbsCredentialProvider credentialProvider) {
    }

    public synchronized void startAudioRecognize(AudioRecognizeRequest request, AudioRecognizeResultListener resultListener,
            AudioRecognizeStateListener stateListener, AudioRecognizeConfiguration configuration) {
        finish();
        current = request;
        this.stateListener = stateListener;
        try {
            if (request.getPcmAudioDataSource() != null) request.getPcmAudioDataSource().start();
            if (stateListener != null) stateListener.onStartRecord(request);
            resultListener.onFailure(request, new ClientException(CODE_SERVICE_UNREACHABLE, "speech recognition service unreachable"), null, null);
        } catch (ClientException e) {
            resultListener.onFailure(request, e, null, null);
        }
        finish();
    }

    public synchronized boolean stopAudioRecognize() {
        return finish();
    }

    public synchronized boolean cancelAudioRecognize() {
        return finish();
    }

    public synchronized void release() {
        finish();
    }

    private boolean finish() {
        if (current == null) return false;
        AudioRecognizeRequest request = current;
        current = null;
        if (request.getPcmAudioDataSource() != null) request.getPcmAudioDataSource().stop();
        if (stateListener != null) stateListener.onStopRecord(request);
        return true;
    }
}
