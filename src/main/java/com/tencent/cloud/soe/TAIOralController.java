/*
 * Wraps an AAIClient built from the TAIConfig given to the constructor, so every evaluation uses
 * that one configuration. Each start call builds a fresh OralEvaluationRequest from the config's
 * PCM data source and API parameters, then passes it to the client with the result listener, the
 * optional state listener and the config. Stop, cancel and release simply forward to the same
 * client.
 */
package com.tencent.cloud.soe;

import com.tencent.cloud.soe.entity.AAIClient;
import com.tencent.cloud.soe.entity.OralEvaluationRequest;
import com.tencent.cloud.soe.entity.TAIConfig;
import com.tencent.cloud.soe.listener.OralEvaluationStateListener;
import com.tencent.cloud.soe.listener.TAIListener;

/**
 * Android 口语评测客户端的功能类，口语评测的功能主要通过此类实现。
 */
public class TAIOralController {

    /**
     * Created once in the constructor and reused by every start, stop, cancel and release call.
     */
    private AAIClient client;
    private TAIConfig taiConfig;

    /**
     * 创建{@link TAIOralController}
     *
     * @param taiConfig 口语评测配置
     */
    public TAIOralController(TAIConfig taiConfig) {
        this.taiConfig = taiConfig;
        this.client = new AAIClient(this.taiConfig);
    }

    /**
     * 开始口语评测表驱动流程
     *
     * @param listener 返回结果回调
     */
    public void startOralEvaluation(TAIListener listener) {
        // Passes null for the state listener, so only results are reported.
        startOralEvaluation(listener, null);
    }

    /**
     * 开始口语评测表驱动流程
     *
     * @param listener           返回结果回调
     * @param stateChangeListener 口语评测状态变化回调
     */
    public void startOralEvaluation(TAIListener listener, OralEvaluationStateListener stateChangeListener) {
        // The data source and API parameters are read from the config at each call, so each run
        // gets a newly built request.
        OralEvaluationRequest request = new OralEvaluationRequest.Builder()
                .pcmAudioDataSource(taiConfig.getDataSource())
                .setApiParams(taiConfig.getApiParams())
                .build();
        client.startOralEvaluation(request, listener, stateChangeListener, taiConfig);
    }

    /**
     * 停止口语评测表驱动
     */
    public void stopOralEvaluation() {
        client.stopOralEvaluation();
    }

    /**
     * 取消口语评测表驱动
     *
     * @return true 尝试取消成功 false取消失败
     */
    public boolean cancelOralEvaluation() {
        // Returns the client's answer unchanged, true only if the cancel attempt succeeded.
        return client.cancelOralEvaluation();
    }

    /**
     * 释放资源
     */
    public void release() {
        client.release();
    }

    /**
     * 获取版本号
     *
     * @return 版本号
     */
    public String getVersion() {
        // A fixed string that does not depend on the config.
        return "v2.0.2_a37ab9a";
    }
}
