// Stand-in for the Tencent Cloud real-time speech recognition SDK, com.tencent.aai (not served by any registry). 16 kHz mono PCM for the recognizer.
package com.tencent.aai.audio.data;

import com.tencent.aai.exception.ClientException;

public interface PcmAudioDataSource {
    int read(short[] audioPcmData, int length);

    void start() throws ClientException;

    void stop();

    int maxLengthOnceRead();
}
