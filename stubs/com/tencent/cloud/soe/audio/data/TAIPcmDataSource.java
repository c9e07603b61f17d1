// Stand-in for part of Tencent Cloud's oral-evaluation SDK, com.tencent.cloud.soe (not served by any registry; the rest of it is in src/main/java).
package com.tencent.cloud.soe.audio.data;

import com.tencent.cloud.soe.entity.ClientException;

public interface TAIPcmDataSource {
    boolean isCallbackAudioData();

    int read(short[] dataBuffer, int length);

    void start() throws ClientException;

    void stop();
}
