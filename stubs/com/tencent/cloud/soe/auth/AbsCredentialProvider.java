// Stand-in for part of Tencent Cloud's oral-evaluation SDK, com.tencent.cloud.soe (not served by any registry; the rest of it is in src/main/java).
package com.tencent.cloud.soe.auth;

public abstract class AbsCredentialProvider {
    public abstract String getAudioRecognizeSign(String source);
}
