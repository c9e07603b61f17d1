/*
 * Records microphone audio as 16 kHz mono 16-bit PCM through AudioRecord. start creates and starts
 * the recorder, read copies samples into the caller's buffer, and stop stops and releases it. read
 * returns -1 before start and after stop. A static flag makes a second start fail, across all
 * instances, until stop clears it.
 */
package com.tencent.cloud.soe.audio.data;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;

import com.tencent.cloud.soe.entity.ClientException;
import com.tencent.cloud.soe.entity.ClientExceptionType;
import com.tencent.cloud.soe.log.AAILogger;

public class TAIDataSource implements TAIPcmDataSource{
    private static final String TAG = "TAIDataSource";

    /**
     * Static, so it is shared by every instance of this class.
     */
    private static boolean recording;
    private boolean callbackAudioData;
    private int audioSource;
    private int sampleRate;
    private int channel;
    private int audioFormat;
    private int bufferSize;
    private AudioRecord audioRecord;

    public TAIDataSource(boolean callbackAudioData) {
        this.callbackAudioData = callbackAudioData;
        this.audioSource = MediaRecorder.AudioSource.MIC;
        this.sampleRate = 16000;
        this.channel = AudioFormat.CHANNEL_IN_MONO;
        this.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
        // getMinBufferSize returns a negative error code on failure. That code is turned into 0
        // before doubling.
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channel, audioFormat);
        if (bufferSize < 0) {
            bufferSize = 0;
            AAILogger.error(TAG, "AudioRecord.getMinBufferSize error");
        }
        // Doubles the minimum, so a minimum of 1280 bytes gives a 2560-byte recorder buffer.
        bufferSize = bufferSize * 2;
    }

    @Override
    public boolean isCallbackAudioData() {
        return callbackAudioData;
    }

    @Override
    public int read(short[] dataBuffer, int length) {
        if (audioRecord == null) {
            return -1;
        }

        // Always fills from offset 0. Returns the number of shorts read, or a negative AudioRecord
        // error code.
        return audioRecord.read(dataBuffer, 0, length);
    }


    @Override
    public void start() throws ClientException {
        if (recording) {
            throw new ClientException(ClientExceptionType.AUDIO_RECORD_MULTIPLE_START);
        }
        // Only API level 29 uses the VOICE_COMMUNICATION source. Every other level uses the MIC
        // source set in the constructor.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
            // Android 10 上使用 VOICE_COMMUNICATION 音源
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                    sampleRate, channel, audioFormat, bufferSize);
        }
        else {
            audioRecord = new AudioRecord(audioSource,
                    sampleRate, channel, audioFormat, bufferSize);
        }

        // An uninitialized recorder is released and nulled, so read keeps returning -1.
        if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            audioRecord.release();
            audioRecord = null;
            throw new ClientException(ClientExceptionType.AUDIO_RECORD_INIT_FAILED);
        }

        if (recording || audioRecord == null || audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            throw new ClientException(ClientExceptionType.AUDIO_RECORD_START_FAILED);
        }

        // The flag is set before startRecording is called.
        recording = true;
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            throw new ClientException(ClientExceptionType.AUDIO_RECORD_START_FAILED);
        }
    }

    @Override
    public void stop() {
        if (audioRecord != null) {
            audioRecord.stop();
            audioRecord.release();
        }
        // Cleared even when there was no recorder, so start can run again afterwards.
        audioRecord = null;
        recording = false;
    }

}
