// Stand-in for part of Tencent Cloud's oral-evaluation SDK, com.tencent.cloud.soe (not served by any registry; the rest of it is in src/main/java).
package com.tencent.cloud.soe.entity;

public class UserInfo {
    private final int appId;
    private final String secretId;
    private final String token;

    public UserInfo(int appId, String secretId, String secretKey, String token) {
        this.appId = appId;
        this.secretId = secretId;
        this.token = token;
    }

    public int getAppId() { return appId; }
    public String getSecretId() { return secretId; }
    public String getToken() { return token; }
}
