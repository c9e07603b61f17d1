// Stand-in for part of Tencent Cloud's oral-evaluation SDK, com.tencent.cloud.soe (not served by any registry; the rest of it is in src/main/java).
// A random 16-character id for one evaluation.
package com.tencent.cloud.soe.task.net;

import java.util.UUID;

public class VoiceIdFactory {
    public static String voiceId() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    }
}
