// Stand-in for part of Tencent Cloud's oral-evaluation SDK, com.tencent.cloud.soe (not served by any registry; the rest of it is in src/main/java).
package com.tencent.cloud.soe.listener;

import com.tencent.cloud.soe.entity.ClientException;

public interface OralEvaluationListener {
    void audioDatas(short[] data, int size);

    void onError(ClientException e);

    void onStart();

    void onFinish();

    void onVad();

    void onVoiceDb(float db);
}
