// Stand-in for part of Tencent Cloud's oral-evaluation SDK, com.tencent.cloud.soe (not served by any registry; the rest of it is in src/main/java).
// Runs one evaluation at a time: an OralEvaluationTask over an OralEvaluationer, on its own thread.
package com.tencent.cloud.soe.task;

import com.tencent.cloud.soe.auth.AbsCredentialProvider;
import com.tencent.cloud.soe.entity.HttpConfig;
import com.tencent.cloud.soe.entity.OralEvaluationConfiguration;
import com.tencent.cloud.soe.entity.OralEvaluationRequest;
import com.tencent.cloud.soe.entity.UserInfo;
import com.tencent.cloud.soe.listener.OralEvaluationStateListener;
import com.tencent.cloud.soe.listener.TAIListener;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Keeps only the latest task: each start runs a new OralEvaluationTask on its own thread, sharing
 * one OkHttp client built from the timeouts; cancel and release drop it, so later stop or cancel
 * calls return false.
 */
public class TaskManager {
    private final UserInfo userInfo;
    private final AbsCredentialProvider credentialProvider;
    private final OkHttpClient client;
    private OralEvaluationTask task;

    public TaskManager(UserInfo userInfo, HttpConfig httpConfig, AbsCredentialProvider credentialProvider) {
        this.userInfo = userInfo;
        this.credentialProvider = credentialProvider;
        client = new OkHttpClient.Builder()
                .connectTimeout(httpConfig.connectTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(httpConfig.readTimeout, TimeUnit.MILLISECONDS)
                .writeTimeout(httpConfig.writeTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    public synchronized void startOralEvaluation(OralEvaluationRequest request, TAIListener listener,
            OralEvaluationStateListener stateListener, OralEvaluationConfiguration configuration) {
        task = new OralEvaluationTask(request, new OralEvaluationer(request.getPcmAudioDataSource(), configuration),
                userInfo, client, credentialProvider);
        task.setTAIListener(listener);
        task.setOralEvaluationStateListener(stateListener);
        new Thread(task, "OralEvaluationTask").start();
    }

    public synchronized boolean stopOralEvaluation() {
        return task != null && task.stop();
    }

    public synchronized boolean cancelOralEvaluation() {
        if (task == null) {
            return false;
        }
        OralEvaluationTask current = task;
        task = null;
        return current.cancel();
    }

    public synchronized void release() {
        cancelOralEvaluation();
    }
}
