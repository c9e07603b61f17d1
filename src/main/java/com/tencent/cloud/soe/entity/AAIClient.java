package com.tencent.cloud.soe.entity;

import android.util.Log;

import com.tencent.cloud.soe.listener.OralEvaluationStateListener;
import com.tencent.cloud.soe.listener.TAIListener;
import com.tencent.cloud.soe.task.net.networktime.QCloudServiceTimeClient;
import com.tencent.cloud.soe.task.net.networktime.QCloudServiceTimeListener;
import com.tencent.cloud.soe.task.net.networktime.QCloudServiceTimeManager;

/**
 * The main entry for oral evaluation.
 * Call {@link AAIClient#startOralEvaluation(OralEvaluationRequest, TAIListener, OralEvaluationStateListener, TAIConfig)} to start oral evaluation,
 * and {@link AAIClient#stopOralEvaluation()} to stop oral evaluation.
 */
public class AAIClient {

    /**
     * All calls are forwarded here; this class only adds the one-time server time setup.
     */
    private final AAIImpl aaiImpl;

    public AAIClient(TAIConfig taiConfig) {
        aaiImpl = new AAIImpl(taiConfig);
        initServiceTime();
    }

    // Fetches the server time once and stores its offset from the local clock (-1 means not yet requested)
    private void initServiceTime() {
        // The offset is set to 0 before the request so that a second client built while the
        // request is in flight does not start another one.
        if (QCloudServiceTimeManager.getInstance().getDiffTime() == -1L) {
            QCloudServiceTimeManager.getInstance().setDiffTime(0);
            QCloudServiceTimeClient client = new QCloudServiceTimeClient();
            client.setServiceTimeListener(new QCloudServiceTimeListener() {
                @Override
                public void onServiceTime(long serverTime) {
                    if (serverTime != 0) {
                        // Server time is in seconds, so the local clock is divided by 1000 first;
                        // a server at 1000 s against a local 998000 ms gives an offset of 2.
                        long diffTime = serverTime - System.currentTimeMillis() / 1000;
                        Log.d(TAG, "onServiceTime: diffTime=" + diffTime);
                        QCloudServiceTimeManager.getInstance().setDiffTime(diffTime);
                    } else {
                        QCloudServiceTimeManager.getInstance().setDiffTime(0);
                    }
                }
            });
            client.requestServiceTime();
        }
    }

    private static final String TAG = "AAIClient";

    /**
     * cancel the current task
     */
    public boolean cancelOralEvaluation() {
        return aaiImpl.cancelOralEvaluation();
    }

    /**
     * resource clean
     */
    public void release() {
        aaiImpl.release();
    }

    /**
     * start a new task for oral evaluation
     *
     * @param request       oral evaluation request
     * @param listener      ui action callback
     * @param stateListener state listener
     */
    public void startOralEvaluation(OralEvaluationRequest request, TAIListener listener, OralEvaluationStateListener stateListener, TAIConfig taiConfig) {
        aaiImpl.startOralEvaluation(request, listener, stateListener, taiConfig);
    }

    /**
     * stop the current task
     */
    public boolean stopOralEvaluation() {
        return aaiImpl.stopOralEvaluation();
    }
}
