// Stand-in for part of Tencent Cloud's oral-evaluation SDK, com.tencent.cloud.soe (not served by any registry; the rest of it is in src/main/java).
package com.tencent.cloud.soe.listener;

import com.tencent.cloud.soe.task.AudioPcmData;

public interface OralEvaluationBufferListener {
    boolean onSliceComplete(AudioPcmData data);
}
