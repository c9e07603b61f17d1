// Stand-in for the Tencent Cloud real-time speech recognition SDK, com.tencent.aai (not served by any registry). How silence and volume are reported.
package com.tencent.aai.model;

public class AudioRecognizeConfiguration {
    public final boolean silentDetectTimeOut, silentDetectTimeOutAutoStop, compress;
    public final int audioFlowSilenceTimeOut, minVolumeCallbackTime;

    AudioRecognizeConfiguration(Builder b) {
        silentDetectTimeOut = b.silentDetectTimeOut;
        silentDetectTimeOutAutoStop = b.silentDetectTimeOutAutoStop;
        compress = b.compress;
        audioFlowSilenceTimeOut = b.audioFlowSilenceTimeOut;
        minVolumeCallbackTime = b.minVolumeCallbackTime;
    }

    public static class Builder {
        private boolean silentDetectTimeOut = true, silentDetectTimeOutAutoStop = true, compress = true;
        private int audioFlowSilenceTimeOut = 5000, minVolumeCallbackTime = 80;

        public Builder setSilentDetectTimeOut(boolean v) {
            silentDetectTimeOut = v;
            return this;
        }

        public Builder setSilentDetectTimeOutAutoStop(boolean v) {
            silentDetectTimeOutAutoStop = v;
            return this;
        }

        public Builder audioFlowSilenceTimeOut(int millis) {
            audioFlowSilenceTimeOut = millis;
            return this;
        }

        public Builder minVolumeCallbackTime(int millis) {
            minVolumeCallbackTime = millis;
            return this;
        }

        public Builder isCompress(boolean v) {
            compress = v;
            return this;
        }

        public AudioRecognizeConfiguration build() {
            return new AudioRecognizeConfiguration(this);
        }
    }
}
