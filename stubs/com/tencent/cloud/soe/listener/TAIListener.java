// Stand-in for part of Tencent Cloud's oral-evaluation SDK, com.tencent.cloud.soe (not served by any registry; the rest of it is in src/main/java).
package com.tencent.cloud.soe.listener;

import com.tencent.cloud.soe.entity.ClientException;
import com.tencent.cloud.soe.entity.OralEvaluationRequest;
import com.tencent.cloud.soe.entity.ServerException;

public interface TAIListener {
    void onMessage(String message);

    void onFinish(String result);

    void onError(OralEvaluationRequest request, ClientException clientException, ServerException serverException, String response);

    void onVad();

    void onVolumeDb(float db);
}
