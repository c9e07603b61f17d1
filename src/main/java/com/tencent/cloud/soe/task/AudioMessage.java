/*
 * Carries one queued item for the evaluation task: an end flag, which OralEvaluationTask checks
 * for 1 to send the end frame, plus optional PCM samples that getBytePcmData flattens into bytes
 * for a websocket frame.
 */
package com.tencent.cloud.soe.task;

import com.tencent.cloud.soe.log.AAILogger;

public class AudioMessage {

    int end;
    AudioPcmData audioPcmData;

    public AudioMessage(int end, AudioPcmData audioPcmData) {
        this.end = end;
        this.audioPcmData = audioPcmData;
    }

    public AudioPcmData getAudioPcmData() {
        return audioPcmData;
    }

    /**
     * Returns an empty array when there are no samples, so the end marker, built with null data,
     * yields no audio bytes; otherwise N samples give 2N bytes, e.g. sample 0x1234 gives 0x34 then
     * 0x12.
     */
    public byte[] getBytePcmData() {
        AAILogger.info("OralEvaluationTask", "pcm audio data length = "
                + (audioPcmData != null && audioPcmData.getBuffer() != null ? audioPcmData.getBuffer().length : 0));
        if (audioPcmData != null && audioPcmData.getBuffer() != null) {
            short[] getBuffer = audioPcmData.getBuffer();

            // little-endian 16-bit samples to bytes
            byte[] dataBoyte = new byte[getBuffer.length * 2];
            int size = 0;
            for (int i = 0; i < getBuffer.length; i++) {
                dataBoyte[size++] = (byte) (getBuffer[i] & 0xff);
                dataBoyte[size++] = (byte) ((getBuffer[i] >> 8) & 0xff);
            }
            AAILogger.info("OralEvaluationTask", "pcm audio data length = " + dataBoyte.length);
           return dataBoyte;
        } else {
            return new byte[0];
        }
    }
}
