// Stand-in for the Tencent Cloud real-time speech recognition SDK, com.tencent.aai (not served by any registry). The text of one slice or sentence.
package com.tencent.aai.model;

public class AudioRecognizeResult {
    private final int code;
    private final String message;
    private final String text;
    private final int seq;
    private final String voiceId;

    public AudioRecognizeResult(int code, String message, String text, int seq, String voiceId) {
        this.code = code;
        this.message = message;
        this.text = text;
        this.seq = seq;
        this.voiceId = voiceId;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getText() {
        return text;
    }

    public int getSeq() {
        return seq;
    }

    public String getVoiceId() {
        return voiceId;
    }
}
