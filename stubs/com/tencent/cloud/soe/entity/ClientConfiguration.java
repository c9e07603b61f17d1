// Stand-in for part of Tencent Cloud's oral-evaluation SDK, com.tencent.cloud.soe (not served by any registry; the rest of it is in src/main/java).
// The SDK's default read and write timeouts in milliseconds.
package com.tencent.cloud.soe.entity;

public class ClientConfiguration {
    public static int getOralEvaluationReadTimeout() { return 60000; }
    public static int getOralEvaluationWriteTimeout() { return 60000; }
}
