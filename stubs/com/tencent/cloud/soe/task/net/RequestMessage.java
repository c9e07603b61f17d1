// Stand-in for part of Tencent Cloud's oral-evaluation SDK, com.tencent.cloud.soe (not served by any registry; the rest of it is in src/main/java).
// One websocket send: an audio slice, or the end mark.
package com.tencent.cloud.soe.task.net;

public class RequestMessage {
    private byte[] audioData;
    private boolean end;

    public void setAudioData(byte[] audioData) { this.audioData = audioData; }
    public byte[] getAudioData() { return audioData; }
    public void setEnd(boolean end) { this.end = end; }
    public boolean getEnd() { return end; }
}
