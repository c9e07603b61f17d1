// Stand-in for the Tencent Cloud real-time speech recognition SDK, com.tencent.aai (not served by any registry). Settings shared by every client.
package com.tencent.aai.config;

public class ClientConfiguration {
    private static int audioRecognizeConnectTimeout = 5000;
    private static int audioRecognizeWriteTimeout = 5000;

    public static void setAudioRecognizeConnectTimeout(int millis) {
        audioRecognizeConnectTimeout = millis;
    }

    public static void setAudioRecognizeWriteTimeout(int millis) {
        audioRecognizeWriteTimeout = millis;
    }

    public static int getAudioRecognizeConnectTimeout() {
        return audioRecognizeConnectTimeout;
    }

    public static int getAudioRecognizeWriteTimeout() {
        return audioRecognizeWriteTimeout;
    }
}
