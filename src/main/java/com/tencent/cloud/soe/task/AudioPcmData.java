/*
 * Holds one slice of captured 16-bit PCM samples; clone() copies the array, so a clone's samples
 * are independent of the original's.
 */
package com.tencent.cloud.soe.task;

/**
 * 表示采集到的pcm音频数据
 */
public class AudioPcmData implements Cloneable {
    private final short[] buffer;

    public AudioPcmData(short[] buffer) {
        this.buffer = buffer;
    }

    public short[] getBuffer() {
        return buffer;
    }

    @Override
    public AudioPcmData clone() {
        return new AudioPcmData(buffer.clone());
    }
}
