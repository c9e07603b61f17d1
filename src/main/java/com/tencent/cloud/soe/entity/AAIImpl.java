/*
 * Turns a TAIConfig into the pieces a TaskManager needs and forwards every public call to that one
 * TaskManager. The constructor builds the user info, HTTP timeouts and a credential provider from
 * the config; startOralEvaluation first cancels any current task, then turns the config's
 * voice-activity settings into an OralEvaluationConfiguration for the new task.
 */
package com.tencent.cloud.soe.entity;

import com.tencent.cloud.soe.auth.LocalCredentialProvider;
import com.tencent.cloud.soe.listener.OralEvaluationStateListener;
import com.tencent.cloud.soe.listener.TAIListener;
import com.tencent.cloud.soe.task.TaskManager;

public class AAIImpl {
    private final TaskManager taskManager;

    public AAIImpl(TAIConfig taiConfig) {
        UserInfo userInfo = new UserInfo(taiConfig.getAppID( ), taiConfig.getSecretID( ),
                taiConfig.getSecretKey( ), taiConfig.getToken( ));
        // Only the connect timeout comes from TAIConfig; read and write timeouts come from static
        // ClientConfiguration values.
        HttpConfig httpConfig = new HttpConfig(taiConfig.getConnectTimeout( ),
                ClientConfiguration.getOralEvaluationReadTimeout( ),
                ClientConfiguration.getOralEvaluationWriteTimeout( ));
        LocalCredentialProvider credentialProvider = new LocalCredentialProvider(taiConfig.getSecretKey( ));
        taskManager = new TaskManager(userInfo, httpConfig, credentialProvider);
    }

    public boolean cancelOralEvaluation() {
        return taskManager.cancelOralEvaluation( );
    }

    public void release() {
        taskManager.release( );
    }

    public void startOralEvaluation(final OralEvaluationRequest request, final TAIListener uiListener, final OralEvaluationStateListener stateListener, TAIConfig taiConfig) {
        // Cancelling first makes a new start replace the current task; the returned boolean is
        // ignored.
        cancelOralEvaluation( );
        // The long vadInterval is cast to int, and the Builder raises values below 2000 to 2000
        // (1500 becomes 2000); sliceTime and minVolumeCallbackTime keep the Builder defaults of 40
        // and 80.
        OralEvaluationConfiguration oralEvaluationConfiguration = new OralEvaluationConfiguration.Builder( )
                .setSilentDetectTimeOut( taiConfig.isEnableVAD( ) )
                .setSilentDetectTimeOutAutoStop( taiConfig.isStopOnVadDetected( ) )
                .vadInterval( ( int ) taiConfig.getVadInterval( ) )
                .setVadDBThreshold( taiConfig.getVadDBThreshold( ) )
                .build( );
        taskManager.startOralEvaluation(request, uiListener, stateListener, oralEvaluationConfiguration);
    }

    public boolean stopOralEvaluation() {
        return taskManager.stopOralEvaluation( );
    }
}
