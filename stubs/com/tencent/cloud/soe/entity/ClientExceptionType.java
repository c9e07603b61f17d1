// Stand-in for part of Tencent Cloud's oral-evaluation SDK, com.tencent.cloud.soe (not served by any registry; the rest of it is in src/main/java).
package com.tencent.cloud.soe.entity;

public enum ClientExceptionType {
    AUDIO_RECORD_INIT_FAILED, AUDIO_RECORD_START_FAILED, AUDIO_RECORD_MULTIPLE_START, WEBSOCKET_NETWORK_FAILED, UNKNOWN_ERROR
}
